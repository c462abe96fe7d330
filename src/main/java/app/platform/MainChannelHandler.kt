/*
 * Answers Flutter method channel calls for the main activity, with actionId choosing one of three
 * call sets. Id 0 serves only the crash-log directory, id 1 publishes share-target shortcuts, and
 * any other id serves a broad set of calls covering insets, notification channels, lock-screen
 * state, clipboard, call ringing, proximity and device queries. Calls that need the UI thread are
 * wrapped in MainActivityTask, MainActivityArgumentTask, ActivityFlagTask or
 * ProximityScreenOffTask and posted with runOnUiThread. All of these except ActivityFlagTask are
 * handed the Result; the other calls reply directly. State shared with the activity, such as
 * coldStartCallAccept, showWhenLockedActive, unlockElapsedRealtime and callRinger, is read and
 * changed straight on the activity.
 */
package app.platform

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log

import androidx.core.app.Person
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.File

import net.tetatet.app.chat.MainActivity
import net.tetatet.app.chat.R

import support.ActivityFlagTask
import support.NotificationChannelSupport
import support.ProximityScreenOffTask

/**
 * Platform channel handler for [MainActivity]; [actionId] selects which channel this instance serves.
 */
class MainChannelHandler(
    val activity: MainActivity,
    val actionId: Int,
) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        when (actionId) {
            0 -> {
                val context = activity
                // Only getCrashLogDir is served. It returns the absolute path of the app's private
                // files directory.
                if (call.method == "getCrashLogDir") {
                    result.success(context.filesDir.absolutePath)
                } else {
                    result.notImplemented()
                }
            }
            1 -> {
                val context = activity
                if (call.method == "publish") {
                    try {
                        val args = call.arguments
                        // An argument that is not a list answers false and leaves the shortcuts
                        // untouched. An empty list removes every dynamic shortcut and answers
                        // true.
                        if (args !is List<*>) {
                            result.success(false)
                        } else if (args.isEmpty()) {
                            ShortcutManagerCompat.removeAllDynamicShortcuts(context)
                            result.success(true)
                        } else {
                            // Build one share-target shortcut per chat and publish at most four of them.
                            val targets =
                                args
                                    .mapNotNull { item ->
                                        val json = item as? Map<*, *> ?: return@mapNotNull null
                                        // Entries that are not maps or lack a String id are
                                        // dropped without notice, so fewer shortcuts than entries
                                        // may be published.
                                        val id = json["id"] as? String ?: return@mapNotNull null
                                        // A missing or empty title falls back to the id; for
                                        // example, {id: "c7", title: ""} is labelled c7.
                                        val title =
                                            (json["title"] as? String)?.ifEmpty { null } ?: id
                                        val avatarPath = json["avatarPath"] as? String

                                        // The chat id goes into both the deep-link path and the
                                        // SHARE_TARGET_CHAT_ID extra. The package pin keeps the
                                        // intent inside this app, and CLEAR_TOP closes activities
                                        // above an existing instance in the task.
                                        val launchIntent =
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("tetatet://chat/$id"),
                                            ).apply {
                                                `package` = context.packageName
                                                addFlags(
                                                    Intent.FLAG_ACTIVITY_NEW_TASK or
                                                        Intent.FLAG_ACTIVITY_CLEAR_TOP,
                                                )
                                                putExtra("net.tetatet.app.chat.SHARE_TARGET_CHAT_ID", id)
                                            }

                                        // Falls back to the notification_icon resource when the
                                        // path is null or empty, the file is absent, or
                                        // BitmapFactory returns null for it. Otherwise the avatar
                                        // is decoded at full size into a bitmap icon.
                                        val icon =
                                            if (avatarPath.isNullOrEmpty()) {
                                                IconCompat.createWithResource(context, R.drawable.notification_icon)
                                            } else {
                                                val avatarFile = File(avatarPath)
                                                if (avatarFile.exists()) {
                                                    val bitmap =
                                                        BitmapFactory.decodeFile(
                                                            avatarFile.absolutePath,
                                                        )
                                                    if (bitmap != null) {
                                                        IconCompat.createWithBitmap(bitmap)
                                                    } else {
                                                        IconCompat.createWithResource(
                                                            context,
                                                            R.drawable.notification_icon,
                                                        )
                                                    }
                                                } else {
                                                    IconCompat.createWithResource(
                                                        context,
                                                        R.drawable.notification_icon,
                                                    )
                                                }
                                            }

                                        // The Person is keyed by the chat id and marked important,
                                        // so each shortcut carries its conversation partner.
                                        val person =
                                            Person
                                                .Builder()
                                                .setName(title)
                                                .setKey(id)
                                                .setImportant(true)
                                                .build()

                                        // The shortcut id share_<chat id> is the same on every
                                        // publish, so one chat always maps to one shortcut id. The
                                        // short label keeps the first 12 characters, so "Weekend
                                        // planning" becomes "Weekend plan".
                                        ShortcutInfoCompat
                                            .Builder(context, "share_$id")
                                            .setShortLabel(
                                                title.take(12).ifEmpty { id.take(12) },
                                            )
                                            .setLongLabel(title)
                                            .setIcon(icon)
                                            .setIntent(launchIntent)
                                            .setLongLived(true)
                                            .setPerson(person)
                                            .setCategories(
                                                setOf("net.tetatet.app.chat.category.SHARE_TARGET"),
                                            )
                                            .build()
                                    }.take(4)
                            // take(4) runs after mapNotNull, so every valid entry is built and its
                            // avatar decoded before all but the first four are discarded. For
                            // example, 6 entries with one lacking an id give 5 shortcuts, of which
                            // 4 are published. setDynamicShortcuts then replaces the whole dynamic
                            // set.
                            ShortcutManagerCompat.setDynamicShortcuts(context, targets)
                            result.success(true)
                        }
                    } catch (e: Exception) {
                        // Thrown failures reply with error code share_shortcuts and the exception
                        // message, unlike a bad argument type, which replies false.
                        Log.e("MainActivity", "publishShareShortcuts error", e)
                        result.error(
                            "share_shortcuts",
                            e.message,
                            null,
                        )
                    }
                } else {
                    result.notImplemented()
                }
            }
            else -> {
                // Branches that post a task with runOnUiThread return at once, and the posted task
                // holds the Result from then on, so those branches must not reply themselves.
                when (call.method) {
                    "windowInsetsSnapshot" -> {
                        // A missing flutter argument becomes an empty string before it is handed
                        // to MainActivityArgumentTask with id 1.
                        val flutter = call.argument<String>("flutter") ?: ""
                        activity.runOnUiThread(MainActivityArgumentTask(activity, flutter, result, 1))
                    }
                    "refreshWindowInsets" -> {
                        // Task id 2 replies with a fresh snapshot built with the fixed "dart"
                        // argument.
                        activity.runOnUiThread(MainActivityTask(result, activity, 2))
                    }
                    "createCallNotificationChannels" -> {
                        // Channels need API 26 (O); below that nothing is created, but the reply
                        // is still null. NotificationChannelSupport.prepare runs before each of
                        // the three createNotificationChannel calls, and the first channel object
                        // is passed through A and D before it is registered.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            val nm =
                                activity.getSystemService(
                                    android.content.Context.NOTIFICATION_SERVICE,
                                ) as android.app.NotificationManager
                            NotificationChannelSupport.prepare()
                            val channel = com.huawei.hms.update.ui.a_2.A()
                            com.dexterous.flutterlocalnotifications.a_2.A(channel)
                            com.dexterous.flutterlocalnotifications.a_2.D(channel)
                            nm.createNotificationChannel(channel)
                            NotificationChannelSupport.prepare()
                            nm.createNotificationChannel(
                                com.huawei.hms.update.ui.a_2.C(),
                            )
                            NotificationChannelSupport.prepare()
                            nm.createNotificationChannel(
                                com.huawei.hms.update.ui.a_2.D(),
                            )
                        }
                        result.success(null)
                    }
                    "clearShowWhenLocked" -> {
                        // The raw arguments are only logged here. The return-to-lock-screen check
                        // below counts only a Boolean true, so any other value acts as false.
                        val returnToLockScreen = call.arguments
                        val coldStartCallAccept = activity.coldStartCallAccept
                        Log.d(
                            "MainActivity",
                            "clearShowWhenLocked: " +
                                "returnToLockScreen=$returnToLockScreen, " +
                                "coldStartCallAccept=$coldStartCallAccept",
                        )
                        // showWhenLockedActive is cleared on every call, while
                        // setShowWhenLocked(false) is only available from API 27 (O_MR1).
                        activity.showWhenLockedActive = false
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                            activity.setShowWhenLocked(false)
                        }
                        // Both conditions must hold: the caller asks to return to the lock screen,
                        // and the call was accepted from a cold start. The flag is cleared before
                        // moveTaskToBack, so a repeated call does not send the task back a second
                        // time.
                        if ((call.arguments as? Boolean) == true && activity.coldStartCallAccept) {
                            activity.coldStartCallAccept = false
                            Log.d(
                                "MainActivity",
                                "clearShowWhenLocked: calling moveTaskToBack",
                            )
                            activity.moveTaskToBack(true)
                        }
                        result.success(null)
                    }
                    "openXiaomiAutostart" -> {
                        activity.runOnUiThread(MainActivityTask(activity, result, 1))
                    }
                    "openXiaomiAppPermissions" -> {
                        activity.runOnUiThread(MainActivityTask(activity, result, 0))
                    }
                    "getClipboardImage" -> {
                        // Id 6 is not a named case in MainActivityTask, so it reaches the fallback
                        // that reads the first clipboard image.
                        activity.runOnUiThread(MainActivityTask(activity, result, 6))
                    }
                    "clipboardHasImage" -> {
                        activity.runOnUiThread(MainActivityTask(activity, result, 5))
                    }
                    "setClipboardImage" -> {
                        // path may be null and is passed on as it is; the same holds for
                        // clearClipboardImage below.
                        val path = call.argument<String>("path")
                        activity.runOnUiThread(MainActivityArgumentTask(activity, path, result, 2))
                    }
                    "clearClipboardImage" -> {
                        val path = call.argument<String>("path")
                        activity.runOnUiThread(MainActivityArgumentTask(activity, path, result, 0))
                    }
                    "clearClipboard" -> {
                        activity.runOnUiThread(MainActivityTask(activity, result, 4))
                    }
                    "setTaskSnapshotEnabled" -> {
                        // A missing enabled argument defaults to true. Below API 33 (TIRAMISU)
                        // nothing is posted. In both cases the reply is sent at once, without
                        // waiting for the flag task.
                        val enabled = call.argument<Boolean>("enabled") ?: true
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            activity.runOnUiThread(ActivityFlagTask(activity, enabled, 3))
                        }
                        result.success(null)
                    }
                    "millisSinceDeviceUnlock" -> {
                        // A negative stored value means no unlock has been recorded, and the reply
                        // is -1. Otherwise the gap is measured on elapsedRealtime: an unlock
                        // stored at 50000 with the clock now at 62500 gives 12500 ms. This only
                        // holds if the stored value comes from the same clock.
                        val unlockedAt = activity.unlockElapsedRealtime
                        val elapsed =
                            if (unlockedAt < 0L) {
                                -1L
                            } else {
                                android.os.SystemClock.elapsedRealtime() - unlockedAt
                            }
                        result.success(elapsed)
                    }
                    "openFullScreenIntentSettings" -> {
                        activity.runOnUiThread(MainActivityTask(result, activity, 3))
                    }
                    "isScreenInteractive" -> {
                        val pm =
                            activity.getSystemService(android.content.Context.POWER_SERVICE) as android.os.PowerManager
                        result.success(pm.isInteractive)
                    }
                    "startCallRinger" -> {
                        // Any ringer already running is stopped first, and only then is a new
                        // sound and vibration set up.
                        val cr = activity.callRinger.value
                        val ringtoneName = call.argument<String>("sound")
                        val context = cr.context
                        cr.stop()
                        try {
                            // The ringtone comes from the URI that cr.soundUri returns for the
                            // optional sound name, and a null ringtone skips playback. It plays as
                            // notification-ringtone sonification. From API 28 (P), where isLooping
                            // exists, it loops.
                            val ringtone = RingtoneManager.getRingtone(context, cr.soundUri(ringtoneName))
                            if (ringtone != null) {
                                ringtone.audioAttributes =
                                    AudioAttributes
                                        .Builder()
                                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                                        .build()
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    ringtone.isLooping = true
                                }
                                ringtone.play()
                                // The ringtone is stored on the ringer only after play returned,
                                // so a throwing start leaves nothing stored.
                                cr.ringtone = ringtone
                            }
                        } catch (e: Exception) {
                            // Ringtone failures are only logged; they do not stop the vibration
                            // step below.
                            Log.w("CallRinger", "ringtone failed", e)
                        }
                        try {
                            val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                            // No vibration while the device is in silent mode.
                            if (am.ringerMode != AudioManager.RINGER_MODE_SILENT) {
                                // Both vibrate mode and normal mode vibrate. From API 31 (S) the
                                // default vibrator comes from VibratorManager.
                                val sdk = Build.VERSION.SDK_INT
                                val vibrator =
                                    if (sdk >= Build.VERSION_CODES.S) {
                                        (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager)
                                            .defaultVibrator
                                    } else {
                                        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                                    }
                                // The pattern is a 0 ms wait, 1000 ms on and 1000 ms off. The
                                // legacy call with repeat index 0 loops it from the start, while
                                // from API 26 the value that e builds from the same pattern is
                                // passed instead.
                                val pattern = longArrayOf(0L, 1000L, 1000L)
                                if (sdk >= Build.VERSION_CODES.O) {
                                    vibrator.vibrate(com.dexterous.flutterlocalnotifications.a_2.e(pattern))
                                } else {
                                    vibrator.vibrate(pattern, 0)
                                }
                                cr.vibrator = vibrator
                            }
                        } catch (e: Exception) {
                            Log.w("CallRinger", "vibration failed", e)
                        }
                        // The reply is always null, even when both the sound and the vibration
                        // failed.
                        result.success(null)
                    }
                    "stopCallRinger" -> {
                        activity.callRinger.value.stop()
                        result.success(null)
                    }
                    "setProximityScreenOff" -> {
                        // Any argument other than Boolean true switches proximity screen-off off.
                        val enabled = (call.arguments as? Boolean) == true
                        activity.runOnUiThread(ProximityScreenOffTask(result, activity, enabled))
                    }
                    "ringerMode" -> {
                        val am =
                            activity.getSystemService(android.content.Context.AUDIO_SERVICE) as android.media.AudioManager
                        // Any mode other than silent or vibrate, including RINGER_MODE_NORMAL, is
                        // reported as "normal".
                        val mode =
                            when (am.ringerMode) {
                                android.media.AudioManager.RINGER_MODE_SILENT -> "silent"
                                android.media.AudioManager.RINGER_MODE_VIBRATE -> "vibrate"
                                else -> "normal"
                            }
                        result.success(mode)
                    }
                    "getDefaultBrowserPackage" -> {
                        // A VIEW intent for a generic https URL is resolved with
                        // MATCH_DEFAULT_ONLY. The reply is the package of the resolved activity,
                        // or null when nothing resolves.
                        val intent =
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://example.com"),
                            )
                        val resolveInfo =
                            activity.packageManager.resolveActivity(
                                intent,
                                android.content.pm.PackageManager.MATCH_DEFAULT_ONLY,
                            )
                        result.success(resolveInfo?.activityInfo?.packageName)
                    }
                    else -> result.notImplemented()
                }
            }
        }
    }
}
