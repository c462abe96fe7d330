/*
 * Contract for one step that maps any nullable payload to another.
 */
package transport

interface PayloadTransformer {
  fun map(input: Any?): Any?
}
