/*
 * Returns every component stored under a qualified key, as a set.
 */
package components

interface Container {
  fun <T> getAll(key: Qualified<T>): Set<T>
}
