/*
 * Drives MainActivity through its real Robolectric lifecycle and reaches it only over its Flutter
 * method channels, as the Dart side would. Each test starts the activity with the intent it needs
 * and sends calls through call or platform. It then checks the reply together with what the
 * shadows record: shortcuts, notification channels, started activities, clipboard, wake locks and
 * vibrator. Replies are read after the main looper is idled, so handlers that post to the main
 * thread have finished before any assertion.
 */
package net.tetatet.app.chat

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.media.AudioManager
import android.net.Uri
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings

import androidx.core.content.pm.ShortcutManagerCompat

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.File
import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class MainActivityChannelsTest {
    /**
     * Set by start; every helper reads it, so start must run first in each test.
     */
    private lateinit var activity: MainActivity

    /**
     * setup() runs the activity through create, start and resume, so the Flutter engine and its
     * channels exist before any call.
     */
    private fun start(intent: Intent = Intent(Intent.ACTION_MAIN)) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { activity = it.get() }

    private fun call(channel: String, method: String, args: Any? = null): Any? {
        // This sentinel stays if the handler never answers, which tells a missing reply apart from
        // a null success.
        var reply: Any? = "no reply"
        val result =
            object : MethodChannel.Result {
                override fun success(r: Any?) { reply = r }
                // Errors are flattened to a string holding only the code, so tests compare codes
                // alone.
                override fun error(code: String, message: String?, details: Any?) { reply = "error $code" }
                override fun notImplemented() { reply = "notImplemented" }
            }
        // Channel names get the app's prefix; for example, crash_logs becomes
        // net.tetatet.app.chat/crash_logs.
        activity.flutterEngine.dartExecutor.callFromDart("net.tetatet.app.chat/$channel", MethodCall(method, args), result)
        // Runs queued main-thread work, so a reply posted asynchronously lands in reply before it
        // is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return reply
    }

    private fun platform(method: String, args: Any? = null) = call("platform", method, args)

    @Test
    fun crashLogDirIsTheFilesFolder() {
        start()
        // The crash log directory is the files folder's absolute path; any other method on this
        // channel reports notImplemented.
        assertEquals(activity.filesDir.absolutePath, call("crash_logs", "getCrashLogDir"))
        assertEquals("notImplemented", call("crash_logs", "publish"))
    }

    @Test
    fun publishKeepsFourValidChatsAndEmptyListRemovesThem() {
        start()
        // Seven entries: one valid chat, a non-map, a map without an id, then four chats with
        // empty titles. Five have ids and the list is cut to four, so e is dropped.
        val chats = listOf(mapOf("id" to "a", "title" to "Weekend hiking group"), "junk", mapOf("title" to "x")) +
            listOf("b", "c", "d", "e").map { mapOf("id" to it, "title" to "") }
        assertEquals(true, call("share_shortcuts", "publish", chats))
        val shortcuts = ShortcutManagerCompat.getDynamicShortcuts(activity)
        // Shortcut ids are the chat ids with share_ in front.
        assertEquals(listOf("share_a", "share_b", "share_c", "share_d"), shortcuts.map { it.id })
        // The short label is the first 12 characters of the title: Weekend hiking group becomes
        // Weekend hiki.
        assertEquals("Weekend hiki", shortcuts[0].shortLabel)
        // An empty title falls back to the chat id for the long label.
        assertEquals("b", shortcuts[1].longLabel)
        assertEquals(setOf("net.tetatet.app.chat.category.SHARE_TARGET"), shortcuts[0].categories)
        // A non-list argument is refused with false. An empty list succeeds and removes every
        // dynamic shortcut.
        assertEquals(false, call("share_shortcuts", "publish", "a"))
        assertEquals(true, call("share_shortcuts", "publish", emptyList<Any>()))
        assertTrue(ShortcutManagerCompat.getDynamicShortcuts(activity).isEmpty())
    }

    @Test
    fun insetsSnapshotsNameTheirSource() {
        start()
        // The reported source comes from the flutter argument; refreshWindowInsets, which passes
        // none, reports dart.
        val snapshot = platform("windowInsetsSnapshot", mapOf("flutter" to "keyboard")) as Map<*, *>
        assertEquals("keyboard", snapshot["source"])
        assertTrue(snapshot.keys.containsAll(listOf("systemBars", "ime", "displayCutout", "imeVisible")))
        assertEquals("dart", (platform("refreshWindowInsets") as Map<*, *>)["source"])
    }

    @Test
    fun callChannelsAreCreated() {
        start()
        assertNull(platform("createCallNotificationChannels"))
        val nm = activity.getSystemService(NotificationManager::class.java)!!
        // single also demands that exactly one of the three channels has high importance; that
        // channel must both vibrate and carry a sound.
        val incoming = nm.notificationChannels.single { it.importance == NotificationManager.IMPORTANCE_HIGH }
        assertTrue(incoming.shouldVibrate() && incoming.sound != null)
        assertEquals(3, nm.notificationChannels.size)
    }

    @Test
    fun acceptingACallShowsOverLockScreenUntilCleared() {
        // An ANSWER intent at launch turns on show-when-locked and marks a cold-start accept.
        start(Intent(Intent.ACTION_ANSWER))
        assertTrue(shadowOf(activity).showWhenLocked && activity.coldStartCallAccept)
        assertNull(platform("clearShowWhenLocked", true))
        // After clearShowWhenLocked with true, the window flag, the activity's own flag and the
        // cold-start mark are all off, and the task has been moved to the back.
        assertFalse(shadowOf(activity).showWhenLocked || activity.showWhenLockedActive || activity.coldStartCallAccept)
        assertTrue(shadowOf(activity).isTaskMovedToBack)
    }

    @Test
    fun xiaomiScreensOpenOnlyWhereTheyResolve() {
        start()
        // With the default manufacturer nothing is opened. After the manufacturer changes, the
        // permissions screen still reports not opened until the package manager resolves the
        // editor action.
        assertEquals(false, (platform("openXiaomiAutostart") as Map<*, *>)["opened"])
        ShadowBuild.setManufacturer("Xiaomi")
        assertEquals(false, (platform("openXiaomiAppPermissions") as Map<*, *>)["opened"])
        val screen = ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
        shadowOf(activity.packageManager).addActivityIfNotPresent(screen)
        shadowOf(activity.packageManager).addIntentFilterForActivity(screen, IntentFilter("miui.intent.action.APP_PERM_EDITOR"))
        val reply = platform("openXiaomiAppPermissions") as Map<*, *>
        // Once the action resolves, the reply names the activity class, and that component is the
        // next started activity.
        assertEquals(mapOf("opened" to true, "detail" to screen.className), reply)
        assertEquals(screen, shadowOf(activity).nextStartedActivity.component)
    }

    @Test
    fun clipboardImageRoundTrip() {
        start()
        val image = File(activity.filesDir, "a.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // A path that does not exist is refused with false.
        assertEquals(false, platform("setClipboardImage", mapOf("path" to "/missing.png")))
        assertEquals(true, platform("setClipboardImage", mapOf("path" to image.path)))
        assertEquals(true, platform("clipboardHasImage"))
        val clip = platform("getClipboardImage") as Map<*, *>
        assertEquals("image/png", clip["mime"])
        assertTrue(byteArrayOf(1, 2, 3).contentEquals(clip["bytes"] as ByteArray))
        val other = File(activity.filesDir, "b.png").apply { writeBytes(byteArrayOf(4)) }
        // Clearing only succeeds for the path that was set; another file's path returns false.
        assertEquals(false, platform("clearClipboardImage", mapOf("path" to other.path)))
        assertEquals(true, platform("clearClipboardImage", mapOf("path" to image.path)))
        assertEquals(false, platform("clipboardHasImage"))
        // clearClipboard succeeds even when no image remains.
        assertEquals(true, platform("clearClipboard"))
    }

    @Test
    fun millisSinceUnlockCountsFromUserPresent() {
        start()
        assertNull(platform("setTaskSnapshotEnabled", mapOf("enabled" to false)))
        // Before any ACTION_USER_PRESENT broadcast, the elapsed time is -1.
        assertEquals(-1L, platform("millisSinceDeviceUnlock"))
        activity.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        shadowOf(Looper.getMainLooper()).idle()
        // The broadcast is delivered first, and then the clock moves 5500 ms. Exactly 5500 is
        // reported, so the count starts when the broadcast arrives.
        ShadowSystemClock.advanceBy(Duration.ofMillis(5500))
        assertEquals(5500L, platform("millisSinceDeviceUnlock"))
    }

    @Test
    fun fullScreenIntentSettingsOpenForThisApp() {
        start()
        assertEquals(true, platform("openFullScreenIntentSettings"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, started.action)
        // The settings intent targets this app through a package: URI.
        assertEquals(Uri.parse("package:${activity.packageName}"), started.data)
    }

    @Test
    fun screenRingerAndBrowserStateAreReported() {
        start()
        // The screen state, ringer mode and default browser are read from the system services at
        // call time, so changing a shadow changes the reply.
        shadowOf(activity.getSystemService(PowerManager::class.java)).setIsInteractive(false)
        assertEquals(false, platform("isScreenInteractive"))
        activity.getSystemService(AudioManager::class.java)!!.ringerMode = AudioManager.RINGER_MODE_VIBRATE
        // RINGER_MODE_VIBRATE is reported as the string vibrate.
        assertEquals("vibrate", platform("ringerMode"))
        // With no activity for an https VIEW intent the browser package is null. Once one
        // resolves, its package name is returned.
        assertNull(platform("getDefaultBrowserPackage"))
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.browser"; name = "B" } }
        shadowOf(activity.packageManager)
            .addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com")), browser)
        assertEquals("org.browser", platform("getDefaultBrowserPackage"))
    }

    @Test
    fun callRingerStartsAndStops() {
        start()
        // An unknown sound name still starts the ringer and returns null.
        assertNull(platform("startCallRinger", mapOf("sound" to "no_such_sound")))
        // Robolectric has no ringtone to play, so the vibration shows that the ringer runs.
        val vibrator = activity.callRinger.value.vibrator
        assertTrue(shadowOf(vibrator).isVibrating)
        assertNull(platform("stopCallRinger"))
        // Stopping drops the ringer's reference to the vibrator, so the local copy taken above is
        // needed to check that it was cancelled.
        assertNull(activity.callRinger.value.vibrator)
        assertTrue(shadowOf(vibrator).isCancelled)
    }

    @Test
    fun proximityLockFollowsTheSwitch() {
        start()
        val pm = activity.getSystemService(PowerManager::class.java)
        // Where the proximity wake-lock level is unsupported, the switch reports false.
        assertEquals(false, platform("setProximityScreenOff", true))
        shadowOf(pm).setIsWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, true)
        assertEquals(true, platform("setProximityScreenOff", true))
        val lock = ShadowPowerManager.getLatestWakeLock()
        assertTrue(lock.isHeld)
        // Any argument other than true, here the string yes, releases the held lock, and the reply
        // is still true.
        assertEquals(true, platform("setProximityScreenOff", "yes"))
        assertFalse(lock.isHeld)
    }

    @Test
    fun shareLaunchFlagsAreHandedOutOnce() {
        val controller = start(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_SHORTCUT_ID, "share_42"))
        // The share_42 shortcut id yields chat id 42 with its prefix removed; the second read is
        // null because the value is handed out only once.
        assertEquals("42", call("share_launch", "getPendingShareTargetChatId"))
        assertNull(call("share_launch", "getPendingShareTargetChatId"))
        assertEquals(true, call("share_launch", "consumeWasLaunchedFromShare"))
        assertEquals(false, call("share_launch", "consumeWasLaunchedFromShare"))
        // The Any flag is kept apart from the plain one: it is still true after
        // consumeWasLaunchedFromShare has cleared its own flag.
        assertEquals(true, call("share_launch", "consumeWasLaunchedFromShareAny"))
        controller.newIntent(Intent(Intent.ACTION_SEND_MULTIPLE))
        // SEND_MULTIPLE sets only the Any flag, not the plain one.
        assertEquals(false, call("share_launch", "consumeWasLaunchedFromShare"))
        assertEquals(true, call("share_launch", "consumeWasLaunchedFromShareAny"))
        controller.newIntent(Intent(Intent.ACTION_VIEW).putExtra(MainActivity.SHARE_TARGET_CHAT_ID, "7"))
        // A VIEW intent that carries SHARE_TARGET_CHAT_ID sets the pending chat id directly, with
        // no prefix to strip.
        assertEquals("7", call("share_launch", "getPendingShareTargetChatId"))
    }
}
