/*
 * Checks that PluginDispatcher, built with an integer kind, yields a different object or behavior
 * per kind for each of its roles: cipher pairs, method-call replies, push receivers, extractors,
 * components, extension mapping and inset padding. Each test builds fresh dispatchers with the
 * kinds it needs. It then checks the exact class of what comes back, or the effect on a reply, a
 * host or a view. Robolectric supplies the application context and a real View and WindowInsets.
 */
package app.bridge

import android.content.Context
import android.content.Intent
import android.graphics.Insets
import android.view.View
import android.view.WindowInsets
import camera.ResolutionSelectorHolder
import channel.ReceiverHost
import com.google.firebase.sessions.FirebaseSessionsRegistrar.FirebaseSessions
import com.google.firebase.sessions.FirebaseSessionsRegistrar.SessionsComponent
import com.google.mediapipe.proto.MediaPipeLoggingProto.MediaPipeLogExtension
import com.huawei.hms.flutter.push.receiver.MultiSenderTokenReceiver
import com.huawei.hms.flutter.push.receiver.RemoteDataMessageReceiver
import com.huawei.hms.flutter.push.receiver.TokenReceiver
import com.huawei.hms.flutter.push.receiver.common.NotificationOpenEventReceiver
import com.huawei.hms.flutter.push.receiver.local.LocalNotificationClickEventReceiver
import com.huawei.hms.flutter.push.receiver.remote.RemoteMessageNotificationIntentReceiver
import com.huawei.hms.flutter.push.receiver.remote.RemoteMessageSentDeliveredReceiver
import com.it_nomads.fluttersecurestorage.ciphers.c_2
import com.it_nomads.fluttersecurestorage.ciphers.g_2
import components.Container
import components.Qualified
import concurrent.Outcome
import firstformat.FirstFormatExtractor
import insets.InsetsSnapshot
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import plugin.ResultCallback
import secondformat.SecondFormatExtractor
import storage.TinkBuilder
import useragent.LibraryVersion
import useragent.UserAgentPublisher

@RunWith(RobolectricTestRunner::class)
class PluginDispatcherRolesTest {
  /**
   * One application context serves every test, so identity checks such as assertSame(context, ...)
   * can compare against this instance.
   */
  private val context: Context = RuntimeEnvironment.getApplication()

  @Test
  fun cipherPairIsPlainForItsKindElseTheVariant() {
    val plain = PluginDispatcher(17).b(context)
    // An exact class match, not an is-check, so a subclass of ResultCallback would fail here.
    assertEquals(ResultCallback::class.java, plain.javaClass)
    assertTrue(PluginDispatcher(19).b(context) is c_2)
    // A kind-19 dispatcher given the kind-17 object still yields TinkBuilder, so the second member
    // follows the dispatcher's kind, not the object passed in.
    assertEquals(TinkBuilder::class.java, PluginDispatcher(19).a(context, plain).javaClass)
    val variant = PluginDispatcher(17).a(context, plain)
    assertTrue(variant is g_2)
    // Identity, not equality: the variant must hold the very instance that was passed in.
    assertSame(plain, variant.cipher)
  }

  @Test
  fun handleRequestRepliesWithTheSettings() {
    val reply = ResultCallback(context, 0)
    PluginDispatcher(0).handleRequest(listOf(ResolutionSelectorHolder("hd")), reply)
    // For a holder built from "hd", the reply must be the one-element list ["hd"].
    assertEquals(listOf("hd"), reply.reply)
  }

  @Test
  fun handleRequestRepliesWithAThreeElementErrorList() {
    // The selector's settings getter throws, so handleRequest must catch the throwable and reply
    // with a list instead of letting it escape.
    fun replyTo(error: Throwable): List<*> {
      val selector = object : ResolutionSelectorHolder(null) {
        override val settings: Any? get() = throw error
      }
      val reply = ResultCallback(context, 0)
      PluginDispatcher(0).handleRequest(listOf(selector), reply)
      return reply.reply as List<*>
    }
    // A PluginException is replied as its three constructor values, in the order given.
    assertEquals(listOf("bad", "no size", 3), replyTo(PluginException("bad", "no size", 3)))
    val other = replyTo(IllegalStateException("boom", Exception("root")))
    // Any other throwable gives its simple class name first and its toString() second.
    assertEquals(listOf("IllegalStateException", "java.lang.IllegalStateException: boom"), other.take(2))
    // The third element is free text that begins with the cause and then the stack trace, so only
    // its prefix is compared.
    assertTrue(other[2].toString().startsWith("Cause: java.lang.Exception: root, Stacktrace: java.lang.IllegalStateException: boom"))
  }

  @Test
  fun pushReceiversByKindPassIntentsToTheHost() {
    // Collects every intent the host sees, so each receiver's forwarding can be checked against
    // the last entry.
    val received = mutableListOf<Intent>()
    val host = object : ReceiverHost {
      override fun onReceive(context: Context, intent: Intent) {
        received += intent
      }
    }
    // Kinds 10 through 16 map, in this order, to the seven receiver classes; index i both picks
    // the kind and names the action. For example, i = 2 uses kind 12 and action push.2.
    listOf(
        TokenReceiver::class.java, MultiSenderTokenReceiver::class.java, RemoteDataMessageReceiver::class.java,
        RemoteMessageSentDeliveredReceiver::class.java, RemoteMessageNotificationIntentReceiver::class.java,
        NotificationOpenEventReceiver::class.java, LocalNotificationClickEventReceiver::class.java,
    ).forEachIndexed { i, type ->
      val receiver = PluginDispatcher(10 + i).createBroadcastReceiver(host)
      assertEquals(type, receiver.javaClass)
      val intent = Intent("push.$i")
      receiver.onReceive(context, intent)
      // The same Intent object must reach the host, not a copy.
      assertSame(intent, received.last())
    }
  }

  @Test
  fun extractorsByKind() {
    // single() also fails if a kind yields more or fewer than one extractor.
    assertTrue(PluginDispatcher(8).extractors().single() is FirstFormatExtractor)
    assertTrue(PluginDispatcher(0).extractors().single() is SecondFormatExtractor)
  }

  @Test
  fun componentsByKind() {
    // The container hands back this very set, so the publisher's versions can be checked by
    // identity.
    val versions = setOf(LibraryVersion(), LibraryVersion())
    val component = SessionsComponent(context)
    val given: Map<Class<*>, Set<Any>> = mapOf(LibraryVersion::class.java to versions, Context::class.java to setOf(context),
        SessionsComponent::class.java to setOf(component))
    // Returns the set registered for the requested type; getValue throws for any other type, so a
    // component that asks for an unlisted type fails the test.
    val container = object : Container {
      @Suppress("UNCHECKED_CAST")
      override fun <T> getAll(key: Qualified<T>): Set<T> = given.getValue(key.type) as Set<T>
    }
    val first = PluginDispatcher(7).provideComponent(container) as UserAgentPublisher
    val second = PluginDispatcher(7).provideComponent(container) as UserAgentPublisher
    assertSame(versions, first.versions)
    assertNotNull(first.registrar)
    // Two separate kind-7 dispatchers must share one registrar object, so the registrar is not
    // made anew per dispatcher.
    assertSame(first.registrar, second.registrar)
    // Kind 24 builds the component from the container's Context, and kind 0 builds the sessions
    // object from the container's component; each is checked by identity.
    assertSame(context, (PluginDispatcher(24).provideComponent(container) as SessionsComponent).context)
    assertSame(component, (PluginDispatcher(0).provideComponent(container) as FirebaseSessions).component)
  }

  @Test
  fun mapGivesExtensionBytesElseEmptyForNullOnly() {
    // Kind 9 unwraps the extension's bytes. Kind 0 maps only null to Outcome.EMPTY and casts
    // anything else, so a String throws ClassCastException.
    val bytes = PluginDispatcher(9).map(MediaPipeLogExtension(byteArrayOf(1, 2)))
    assertArrayEquals(byteArrayOf(1, 2), bytes as ByteArray)
    assertSame(Outcome.EMPTY, PluginDispatcher(0).map(null))
    assertThrows(ClassCastException::class.java) { PluginDispatcher(0).map("x") }
  }

  @Test
  fun onApplyInsetsPadsTheViewBySystemBars() {
    val view = View(context)
    // System-bar insets of left 1, top 2, right 3 and bottom 4.
    val windowInsets = WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), Insets.of(1, 2, 3, 4)).build()
    val insets = InsetsSnapshot.fromWindowInsets(windowInsets, view)
    assertSame(insets, PluginDispatcher(0).onApplyInsets(view, insets))
    // The padding must match the system-bar insets side by side. The same snapshot object is
    // returned, so a caller can pass it on.
    assertEquals(listOf(1, 2, 3, 4), listOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom))
  }
}
