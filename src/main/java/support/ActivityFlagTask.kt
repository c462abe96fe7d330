package support

import android.app.Activity

/** Sets whether the recents screen may show a snapshot of [activity] (API 33 and up). */
class ActivityFlagTask(
    val activity: Activity,
    val enabled: Boolean,
    val kind: Int,
) : Runnable {
    override fun run() {
        activity.setRecentsScreenshotEnabled(enabled)
    }
}
