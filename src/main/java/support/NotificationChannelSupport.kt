package support

object NotificationChannelSupport {
    /** Readies the creation of the next channel; on this platform that needs no prior step. */
    fun prepare() {
    }
}
