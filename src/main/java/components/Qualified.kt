package components

// The key a container looks components up by.
data class Qualified<T>(val type: Class<T>) {
  companion object {
    @JvmStatic
    fun <T> unqualified(type: Class<T>): Qualified<T> = Qualified(type)
  }
}
