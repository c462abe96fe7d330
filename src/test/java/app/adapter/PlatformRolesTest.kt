/*
 * Robolectric tests of PluginCallbackAdapter in the roles chosen by its constructor argument:
 * window-inset handling, method-channel handlers on a BinaryMessenger and auth-redirect intents.
 * They also cover task and release callbacks, unhandled-error reporting, media error precedence,
 * location delivery, profile install results, update registry creation, and face and camera
 * holders. The call helper drives a Dart-side method call through the messenger and returns what
 * came back, starting from the sentinel "none" so that a missing reply shows.
 */
package app.adapter

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.graphics.Insets
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.location.Location
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.profileinstaller.ProfileInstallReceiver
import audio.AudioSource
import browser.AuthIntent
import camera.CameraDeviceApi28
import com.google.android.gms.internal.mlkit_vision_face_bundled.J7_2
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import coroutines.PendingResult
import errors.ErrorInfo
import errors.ErrorReporter
import exceptions.UnhandledError
import faces.TaggedHolder
import insets.InsetsSnapshot
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import media.MediaLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLog
import plugin.PluginChannelHolder
import printing.HtmlRenderer
import printing.PrintJob
import registry.UpdateListenerRegistry
import results.CallResult
import results.ContextHolder
import update.UpdateComponent
import window.DecorController

@RunWith(RobolectricTestRunner::class)
class PlatformRolesTest {
  private val app = RuntimeEnvironment.getApplication()
  /**
   * Shared by a test's calls: building an adapter on it sets up the handlers that call then
   * reaches.
   */
  private val messenger = BinaryMessenger()

  private fun call(channel: String, method: String): Any? {
    var got: Any? = "none"
    messenger.callFromDart(channel, MethodCall(method, null), object : MethodChannel.Result {
      override fun success(result: Any?) { got = result }
      // An error reply leaves got at "none", so it reads the same as no reply.
      override fun error(code: String, message: String?, details: Any?) {}
      override fun notImplemented() { got = "notImplemented" }
    })
    return got
  }

  /**
   * Top inset 60 creates the guard with height 60, pushes the bar down by 60 and consumes the top.
   * A second pass at 80 resizes the same guard. Hiding the bar hides the guard and passes the top
   * inset on. Under a light status bar the guard changes from the dark colour to the light one.
   */
  @Test fun statusGuardIsCreatedResizedHiddenAndColoured() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    // Leaves the insets to the app, as the real sub-decor does.
    val subDecor = object : FrameLayout(activity) {
      override fun computeSystemWindowInsets(i: WindowInsets, local: Rect) = i.also { local.setEmpty() }
    }
    val bar = View(activity)
    // A 40-pixel, full-width bar; its top margin is what the adapter moves.
    subDecor.addView(bar, FrameLayout.LayoutParams(-1, 40))
    activity.setContentView(subDecor)
    // The controller starts with no statusGuard; the first pass creates it.
    val decor = DecorController().apply { context = activity; this.subDecor = subDecor; actionModeView = bar }
    // Each pass builds a snapshot with the given top inset and 9 at the bottom, runs it through
    // the adapter, and returns the system insets left for the child view.
    fun pass(top: Int) = PluginCallbackAdapter(decor, 0).onApplyInsets(View(activity), InsetsSnapshot.fromWindowInsets(
        WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, top, 0, 9)).build(), null)).impl.getSystemInsets()

    val margin = { (bar.layoutParams as MarginLayoutParams).topMargin }
    val left = pass(60)
    val guard = decor.statusGuard
    // With the bar shown, the top 60 is consumed (0 left) while the bottom 9 passes through, and
    // the guard fills the 60-pixel gap above the bar.
    assertEquals(listOf(0, 9, 60, 60, View.VISIBLE), listOf(left.top, left.bottom, margin(), guard.layoutParams.height, guard.visibility))
    // Without a light status-bar flag the guard gets the dark colour.
    assertEquals(0xff333333.toInt(), (guard.background as ColorDrawable).color)

    pass(80)
    // The second pass resizes the existing guard rather than adding another.
    assertSame(guard, decor.statusGuard)
    assertEquals(80, guard.layoutParams.height)

    bar.visibility = View.GONE
    // With the bar gone, the top 80 is no longer consumed and the margin resets to 0.
    assertEquals(80, pass(80).top)
    assertEquals(listOf(0, View.GONE), listOf(margin(), guard.visibility))

    // Shown again under a light status bar, the guard takes the light colour.
    activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    bar.visibility = View.VISIBLE
    // Runs the pending main-looper work so that the visibility and flag changes take effect before
    // the next pass.
    shadowOf(Looper.getMainLooper()).idle()
    pass(80)
    assertEquals(0xffdddddd.toInt(), (guard.background as ColorDrawable).color)
  }

  /**
   * With 17 the adapter answers on flutter/sensitivecontent; with 0 it answers on
   * flutter/backgesture. TaggedCallHandler answers true only from API 35, so the true expected
   * here depends on the test SDK level.
   */
  @Test fun channelsAnswerOnTheMessenger() {
    PluginCallbackAdapter(messenger, 17)
    assertEquals(true, call("flutter/sensitivecontent", "SensitiveContent.isSupported"))
    assertEquals("notImplemented", call("flutter/sensitivecontent", "SensitiveContent.setContentSensitivity"))
    val back = PluginCallbackAdapter(messenger, 0)
    // startBackGesture replies success with null, not notImplemented.
    assertNull(call("flutter/backgesture", "startBackGesture"))

    var sent: Pair<String, MethodCall>? = null
    // Captures the channel and call that the adapter sends toward Dart.
    messenger.dartListener = BinaryMessenger.DartListener { channel, call, _ -> sent = channel to call }
    // The error travels from the renderer through its print job to the plugin holder, whose
    // channel is the back adapter's delegate, so it goes out on flutter/backgesture carrying the
    // job id.
    PluginCallbackAdapter(HtmlRenderer(PrintJob(PluginChannelHolder(back.delegate), "job7")), 0).reportHtmlError("bad")
    val (channel, call) = sent!!
    assertEquals(listOf("flutter/backgesture", "onHtmlError", mapOf("error" to "bad", "job" to "job7")),
        listOf(channel, call.method, call.arguments))
  }

  /**
   * The same AuthIntent is filled and launched twice: first with the URL and the HTTPS redirect
   * host and path extras, then with an empty URI and a redirect scheme. Both launches receive the
   * identical Intent object, so the second call overwrites the data set by the first.
   */
  @Test fun authRedirectsReuseTheIntent() {
    val launched = mutableListOf<Intent>()
    val adapter = PluginCallbackAdapter(AuthIntent(Intent()), 0)
    val url = Uri.parse("https://a/login")
    // The lambda collects launched intents in place of starting an activity.
    adapter.launchRedirect(null, { launched += it }, url, "b.example", "/done")
    val intent = adapter.intent
    val x = "androidx.browser.auth.extra."
    assertEquals(listOf(url, "b.example", "/done"),
        listOf(intent.data, intent.getStringExtra(x + "HTTPS_REDIRECT_HOST"), intent.getStringExtra(x + "HTTPS_REDIRECT_PATH")))
    adapter.launchSchemeRedirect(null, { launched += it }, Uri.EMPTY, "app")
    assertEquals(listOf(Uri.EMPTY, "app"), listOf(intent.data, intent.getStringExtra(x + "REDIRECT_SCHEME")))
    assertEquals(listOf(intent, intent), launched)
  }

  /**
   * Kind 12 holds a CountDownLatch of count 1 that cancel releases; later success or failure leave
   * it at 0. Kind 20 completes a PendingResult: success yields null, and a release error fails it
   * with that error as the cause.
   */
  @Test fun taskCallbacks() {
    val latch = PluginCallbackAdapter(12)
    val count = { (latch.delegate as CountDownLatch).count }
    assertEquals(1L, count())
    latch.onCanceled()
    assertEquals(0L, count())
    latch.onSuccess(null)
    latch.onFailure(Exception())
    assertEquals(0L, count())

    val done = PendingResult()
    PluginCallbackAdapter(done, 20).onSuccess(null)
    assertNull(done.await())
    val failed = PendingResult()
    val error = Exception()
    PluginCallbackAdapter(failed, 20).onReleaseError(error)
    assertSame(error, assertThrows(ExecutionException::class.java) { failed.await() }.cause)

    val source = AudioSource()
    PluginCallbackAdapter(source, 0).onReleaseError(error)
    // With an AudioSource, the release error is only logged under the Recorder tag, with the
    // source's hash code in hex.
    assertEquals("An error occurred while attempting to release audio source: 0x%x".format(source.hashCode()),
        ShadowLog.getLogsForTag("Recorder").last().msg)
  }

  /**
   * The code gets the prefix android-unhandled: and the details stay null. onResult then calls
   * complete, and the list records both in call order.
   */
  @Test fun unhandledErrorsAreReportedAndResultsComplete() {
    val reports = mutableListOf<Any>()
    val adapter = PluginCallbackAdapter(object : ErrorReporter {
      override fun report(info: ErrorInfo) { reports.add(listOf(info.code, info.message, info.details)) }
      override fun complete() { reports += "complete" }
    }, 0)
    adapter.reportUnhandled(UnhandledError("E1", "boom"))
    adapter.onResult(CallResult())
    assertEquals(listOf(listOf("android-unhandled: E1", "boom", null), "complete"), reports)
  }

  /**
   * With no error set, throwIfFailed returns normally. With both set, the loader's error wins, and
   * clearing it exposes the source error.
   */
  @Test fun loaderErrorIsThrownBeforeSourceError() {
    val media = MediaLoader()
    val adapter = PluginCallbackAdapter(media, 0)
    val thrown = { assertThrows(IOException::class.java) { adapter.throwIfFailed() }.message }
    adapter.throwIfFailed()
    media.sourceError = IOException("source")
    media.loader.error = IOException("loader")
    assertEquals("loader", thrown())
    media.loader.error = null
    assertEquals("source", thrown())
  }

  /**
   * The same LocationResult object reaches the callback. A profile install receiver gets result
   * code 7. An update component built on a context holder yields an UpdateListenerRegistry.
   */
  @Test fun deliveryInstallResultAndRegistry() {
    val result = LocationResult.create(listOf(Location("gps")))
    var got: LocationResult? = null
    PluginCallbackAdapter(result, 0).deliverLocation(object : LocationCallback() {
      override fun onLocationResult(location: LocationResult) { got = location }
    })
    assertSame(result, got)

    val receiver = ProfileInstallReceiver()
    // Setting a result code needs a pending result on the receiver; this one is marked ordered,
    // the fifth argument.
    receiver.pendingResult = BroadcastReceiver.PendingResult(0, null, null, 0, true, false, null, 0, 0)
    PluginCallbackAdapter(receiver, 0).reportInstallResult(7, IOException())
    assertEquals(7, receiver.resultCode)

    assertTrue(PluginCallbackAdapter(UpdateComponent(ContextHolder(app)), 0).createRegistry() is UpdateListenerRegistry)
  }

  /**
   * Built on a bare Context, the adapter wraps a J7_2 holding that context in a TaggedHolder.
   * Built on a camera device and handler, it wraps the device, and a null device throws
   * NullPointerException at construction.
   */
  @Test fun faceHolderAndCameraDevice() {
    val holder = PluginCallbackAdapter(app).delegate as TaggedHolder
    assertSame(app, (holder.value as J7_2).context)

    val manager = app.getSystemService(CameraManager::class.java)!!
    // Registers a fake camera "0" so that openCamera can succeed.
    shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
    var device: CameraDevice? = null
    val handler = Handler(Looper.getMainLooper())
    manager.openCamera("0", object : CameraDevice.StateCallback() {
      override fun onOpened(d: CameraDevice) { device = d }
      override fun onDisconnected(d: CameraDevice) {}
      override fun onError(d: CameraDevice, e: Int) {}
    }, handler)
    // openCamera reports on the handler's looper, which must be idled before the device is read.
    shadowOf(Looper.getMainLooper()).idle()
    assertSame(device, (PluginCallbackAdapter(device, handler).delegate as CameraDeviceApi28).device)
    assertThrows(NullPointerException::class.java) { PluginCallbackAdapter(null as CameraDevice?, handler) }
  }
}
