package support

import android.app.Activity
import android.content.Context
import android.os.PowerManager

import io.flutter.plugin.common.MethodChannel

/**
 * Holds the proximity wake lock, which turns the screen off while something is near it, while
 * [enabled], and releases it when not. Replies whether the state asked for is in place.
 */
class ProximityScreenOffTask(
    val result: MethodChannel.Result,
    val activity: Activity,
    val enabled: Boolean,
) : Runnable {
    override fun run() {
        val pm = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (!pm.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            result.success(false)
            return
        }
        if (enabled && wakeLock?.isHeld != true) {
            wakeLock =
                pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "chat:proximity").apply { acquire() }
        } else if (!enabled) {
            wakeLock?.release()
            wakeLock = null
        }
        result.success((wakeLock?.isHeld == true) == enabled)
    }

    companion object {
        // One lock for the app, kept across calls.
        private var wakeLock: PowerManager.WakeLock? = null
    }
}
