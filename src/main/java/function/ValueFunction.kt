/*
 * Maps one nullable value to another, which may also be null.
 */
package function

interface ValueFunction {
  fun map(input: Any?): Any?
}
