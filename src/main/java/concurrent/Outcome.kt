/*
 * One-value enum whose only constant is EMPTY.
 */
package concurrent

enum class Outcome { EMPTY }
