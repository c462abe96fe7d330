/*
 * Hosts the Flutter UI and keeps launch state in public fields: whether the activity was opened to
 * answer a call, when the user last unlocked, and which chat a share or view intent named. The
 * launch intent and every later intent pass through readShareIntent into companion fields, so a
 * newer chat id overwrites an older one. CallRinger holds the call's ringtone and vibrator so that
 * onDestroy can stop them.
 */
package net.tetatet.app.chat

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.os.Vibrator
import android.view.WindowManager

import app.adapter.PluginCallbackAdapter
import app.bridge.PluginDispatcher
import app.platform.MainChannelHandler

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

class MainActivity : FlutterActivity() {
    /**
     * This class sets it once, in onCreate for an ACTION_ANSWER launch, and never clears it.
     */
    var coldStartCallAccept = false
    var showWhenLockedActive = false
    /**
     * Stays -1 until the first unlock after onCreate. elapsedRealtime counts from boot including
     * sleep, so compare it only with other elapsedRealtime readings.
     */
    var unlockElapsedRealtime = -1L
    /**
     * Lazy, so no CallRinger exists until value is read; onDestroy checks isInitialized rather
     * than creating one just to stop it.
     */
    val callRinger = lazy { CallRinger(this) }

    /**
     * Registered in onCreate and unregistered in onDestroy, so unlocks are recorded only while
     * this activity exists.
     */
    private val unlockReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                unlockElapsedRealtime = SystemClock.elapsedRealtime()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Accepting a call from the lock screen shows the activity over it and wakes the screen.
        if (intent?.action == Intent.ACTION_ANSWER) {
            coldStartCallAccept = true
            showWhenLockedActive = true
            // setShowWhenLocked and setTurnScreenOn exist from API 27; older versions need the
            // window flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true)
                setTurnScreenOn(true)
            } else {
                window.addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                )
            }
        }
        super.onCreate(savedInstanceState)
        // Only the launch intent is read here; later ones arrive through onNewIntent.
        readShareIntent(intent)
        registerReceiver(unlockReceiver, IntentFilter(Intent.ACTION_USER_PRESENT))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without setIntent, getIntent would keep returning the launch intent.
        setIntent(intent)
        readShareIntent(intent)
    }

    override fun onDestroy() {
        unregisterReceiver(unlockReceiver)
        if (callRinger.isInitialized()) callRinger.value.stop()
        super.onDestroy()
    }

    /**
     * Three channels share one handler class and are told apart only by the int each gets. A
     * channel name changed here must change on the Dart side too.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        val messenger = flutterEngine.dartExecutor
        MethodChannel(messenger, "$CHANNEL_PREFIX/crash_logs").setMethodCallHandler(MainChannelHandler(this, 0))
        MethodChannel(messenger, "$CHANNEL_PREFIX/share_shortcuts").setMethodCallHandler(MainChannelHandler(this, 1))
        MethodChannel(messenger, "$CHANNEL_PREFIX/platform").setMethodCallHandler(MainChannelHandler(this, 2))
        MethodChannel(messenger, "$CHANNEL_PREFIX/share_launch").setMethodCallHandler(PluginDispatcher(0))
        // The engine's own channels: back gestures and sensitive content.
        PluginCallbackAdapter(messenger, 0)
        PluginCallbackAdapter(messenger, 17)
    }

    fun openXiaomiAutostart(): Pair<Boolean, String?> =
        openMiuiScreen(
            Intent().setClassName(
                "com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity",
            ),
        )

    fun openXiaomiAppPermissions(): Pair<Boolean, String?> =
        openMiuiScreen(
            Intent("miui.intent.action.APP_PERM_EDITOR")
                .setClassName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity",
                ).putExtra("extra_pkgname", packageName),
        )

    // Starts the MIUI security-center screen only when this is a Xiaomi device and the screen
    // resolves; the detail names the screen, or says why none opened.
    private fun openMiuiScreen(intent: Intent): Pair<Boolean, String?> {
        // The match ignores case, so XIAOMI and xiaomi both pass; other makers get their reported
        // manufacturer in the detail.
        if (!Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)) {
            return false to "not a Xiaomi device: ${Build.MANUFACTURER}"
        }
        val component: ComponentName = intent.component!!
        // Null when no installed activity matches, so a missing screen is reported by its class
        // name instead of making startActivity throw.
        if (packageManager.resolveActivity(intent, 0) == null) {
            return false to "not found: ${component.className}"
        }
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        // On success the detail is the full class name, for example
        // com.miui.permcenter.autostart.AutoStartManagementActivity.
        return true to component.className
    }

    private fun readShareIntent(intent: Intent?) {
        // A null intent or any other action leaves the share state as it was.
        when (intent?.action) {
            Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE -> {
                wasLaunchedFromShareAny = true
                // The app's own extra wins. Otherwise the shortcut id loses a leading share_, so
                // share_42 gives 42, and an id without that prefix is used whole.
                val chatId =
                    intent.getStringExtra(SHARE_TARGET_CHAT_ID)
                        ?: intent.getStringExtra(Intent.EXTRA_SHORTCUT_ID)?.removePrefix("share_")
                // wasLaunchedFromShare is set only when a chat id was found; a send that names no
                // chat leaves the previous pending id in place.
                if (chatId != null) {
                    pendingShareTargetChatId = chatId
                    wasLaunchedFromShare = true
                }
            }
            // A view intent can set the pending chat but sets neither launch flag.
            Intent.ACTION_VIEW ->
                intent.getStringExtra(SHARE_TARGET_CHAT_ID)?.let { pendingShareTargetChatId = it }
        }
    }

    companion object {
        const val CHANNEL_PREFIX = "net.tetatet.app.chat"
        const val SHARE_TARGET_CHAT_ID = "net.tetatet.app.chat.SHARE_TARGET_CHAT_ID"

        /**
         * Companion fields are shared by every instance and outlive activity recreation; this
         * class never resets them.
         */
        var pendingShareTargetChatId: String? = null
        var wasLaunchedFromShare = false
        var wasLaunchedFromShareAny = false
    }
}

/** The ringtone and vibration of an incoming call, kept so that they can be stopped. */
class CallRinger(val context: Context) {
    /**
     * This class never assigns them, so stop reaches only what was stored here.
     */
    var ringtone: Ringtone? = null
    var vibrator: Vibrator? = null

    /** The app's raw sound of that name where one exists, else the default ringtone. */
    fun soundUri(name: String?): Uri {
        // A null or empty name skips the lookup. getIdentifier returns 0 when no raw resource has
        // that name, and 0 falls back to the default ringtone.
        val id = if (name.isNullOrEmpty()) 0 else context.resources.getIdentifier(name, "raw", context.packageName)
        return if (id != 0) {
            Uri.parse("android.resource://${context.packageName}/$id")
        } else {
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
        }
    }

    /**
     * A second call does nothing, since the fields are nulled after stopping.
     */
    fun stop() {
        ringtone?.stop()
        vibrator?.cancel()
        ringtone = null
        vibrator = null
    }
}
