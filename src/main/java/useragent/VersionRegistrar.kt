package useragent

// The one registrar shared by every user-agent publisher.
class VersionRegistrar {
  companion object {
    @Volatile
    @JvmStatic
    var instance: VersionRegistrar? = null
  }
}
