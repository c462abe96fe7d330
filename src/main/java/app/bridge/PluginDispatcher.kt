/*
 * Bundles many unrelated callback interfaces into one class whose integer kind, fixed at
 * construction, picks which branch of each interface method runs, so each use site creates an
 * instance with the kind it expects. Seven overrides switch on kind, and each of those switches
 * ends in an else branch, so an unlisted kind takes the default instead of failing. The largest
 * path turns a stored key record into a typed key: it checks the type URL, parses the protobuf
 * bytes, checks the version and sizes, then feeds the values through parameters into a key
 * builder. The other overrides ignore kind. The channel handler reads and clears static launch
 * flags on MainActivity, and the component provider shares one lazily created VersionRegistrar
 * across calls.
 */
package app.bridge

import aead.AesCtrHmacAeadConversions
import aead.AesEaxConversions
import aead.AesEaxParameters
import aead.AesGcmConversions
import aead.AesGcmParameters
import aead.AesGcmSivConversions
import aead.AesGcmSivParameters
import aead.ChaCha20Poly1305Conversions
import aead.ChaCha20Poly1305KeyFactory
import aead.Variant
import aead.XChaCha20Poly1305Conversions
import aead.XChaCha20Poly1305KeyFactory
import android.content.BroadcastReceiver
import android.content.Context
import android.util.Log
import android.view.View
import builders.ParametersBuilder
import camera.ResolutionSelectorHolder
import channel.MessageHandler
import channel.ReceiverHost
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.google.mediapipe.proto.MediaPipeLoggingProto
import com.huawei.hms.flutter.push.event.CreateBroadcastReceiverCallback
import com.huawei.hms.flutter.push.receiver.MultiSenderTokenReceiver
import com.huawei.hms.flutter.push.receiver.RemoteDataMessageReceiver
import com.huawei.hms.flutter.push.receiver.TokenReceiver
import com.huawei.hms.flutter.push.receiver.common.NotificationOpenEventReceiver
import com.huawei.hms.flutter.push.receiver.local.LocalNotificationClickEventReceiver
import com.huawei.hms.flutter.push.receiver.remote.RemoteMessageNotificationIntentReceiver
import com.huawei.hms.flutter.push.receiver.remote.RemoteMessageSentDeliveredReceiver
import com.it_nomads.fluttersecurestorage.ciphers.b_2
import com.it_nomads.fluttersecurestorage.ciphers.c_2
import com.it_nomads.fluttersecurestorage.ciphers.f_2
import com.it_nomads.fluttersecurestorage.ciphers.g_2
import com.pichillilorenzo.flutter_inappwebview_android.in_app_browser.InAppBrowserActivity
import components.ComponentProvider
import components.Container
import components.Qualified
import concurrent.Outcome
import daead.AesSivConversions
import daead.AesSivParameters
import extractor.Extractor
import extractor.ExtractorFactory
import firstformat.FirstFormatExtractor
import function.ValueFunction
import insets.InsetsListener
import insets.InsetsSnapshot
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result as MethodResult
import keybuilder.AesCtrHmacBuilder
import com.google.crypto.tink.Key
import net.tetatet.app.chat.MainActivity
import plugin.ResultCallback
import com.google.crypto.tink.proto.AesCtrHmacAeadKey
import com.google.crypto.tink.proto.AesEaxKey
import com.google.crypto.tink.proto.AesGcmKey
import com.google.crypto.tink.proto.AesGcmSivKey
import com.google.crypto.tink.proto.AesSivKey
import com.google.crypto.tink.proto.ChaCha20Poly1305Key
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.proto.XChaCha20Poly1305Key
import secondformat.SecondFormatExtractor
import secret.SecretValue
import serialization.KeyParser
import serialization.Serialization
import storage.TinkBuilder
import transport.PayloadTransformer
import useragent.LibraryVersion
import useragent.UserAgentPublisher
import useragent.VersionRegistrar
import util.ByteArrays
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException

/**
 * kind is exposed as a JVM field so Java callers can read it directly, and no method reassigns it,
 * so an instance's behaviour never shifts after construction.
 */
class PluginDispatcher(
    @JvmField val kind: Int,
) : MessageHandler, KeyParser, ComponentProvider, ExtractorFactory, PayloadTransformer, CreateBroadcastReceiverCallback, b_2, f_2, InsetsListener, ValueFunction, MethodCallHandler {

  /**
   * Discards its first argument and keeps only kind, so a caller that passes an extra leading
   * value gets the same behaviour as with the primary constructor.
   */
  constructor(unused: Any?, kind: Int) : this(kind)

  /**
   * With kind 19 this returns a TinkBuilder made from the context and callback, and with any other
   * kind a g_2 made from the same two arguments; exceptions from either constructor reach the
   * caller.
   */
  @Throws(Exception::class)
  override fun a(context: Context, cipher: ResultCallback): TinkBuilder = when (kind) {
    19 -> TinkBuilder(context, cipher)
    else -> g_2(context, cipher)
  }

  override fun map(input: Any?): Any? = when (kind) {
    // Kind 9 expects a MediaPipeLogExtension and returns its serialized bytes; any other input
    // type throws ClassCastException.
    9 -> (input as MediaPipeLoggingProto.MediaPipeLogExtension).toByteArray()
    else -> {
      // The cast to Void? succeeds only for null, so in this branch a non-null input throws
      // ClassCastException before Outcome.EMPTY is returned.
      input as Void?
      Outcome.EMPTY
    }
  }

  /**
   * Kind 17 builds a ResultCallback and any other kind a c_2, and both get the same context and
   * the fixed value 26.
   */
  override fun b(context: Context): ResultCallback = when (kind) {
    17 -> ResultCallback(context, 26)
    else -> c_2(context, 26)
  }

  override fun handleRequest(message: Any?, reply: ResultCallback) {
    // These casts sit outside the try, so a message that is not a list, or whose first element is
    // not a ResolutionSelectorHolder, throws before any reply is sent.
    val arguments = message as List<Any?>
    val selector = arguments[0] as ResolutionSelectorHolder
    // A success reply is a one-element list holding the settings, and an error reply is a
    // three-element list, so the two shapes differ by length.
    val wrapped: List<Any?> = try {
      listOf(selector.settings)
    } catch (exception: Throwable) {
      // Any Throwable from reading settings becomes an error triple instead of escaping, so
      // reply.send runs on both paths; a PluginException supplies its own code, message and
      // details, and anything else gives its simple class name, toString, and the cause with stack
      // trace text.
      if (exception is PluginException) {
        listOf(exception.code, exception.errorMessage, exception.details)
      } else {
        listOf(
            exception.javaClass.simpleName,
            exception.toString(),
            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception),
        )
      }
    }
    reply.send(wrapped)
  }

  /**
   * Kinds 10 to 15 each map to one receiver class built around the same host, and every other
   * kind, including values below 10, yields a LocalNotificationClickEventReceiver.
   */
  override fun createBroadcastReceiver(host: ReceiverHost): BroadcastReceiver = when (kind) {
    10 -> TokenReceiver(host)
    11 -> MultiSenderTokenReceiver(host)
    12 -> RemoteDataMessageReceiver(host)
    13 -> RemoteMessageSentDeliveredReceiver(host)
    14 -> RemoteMessageNotificationIntentReceiver(host)
    15 -> NotificationOpenEventReceiver(host)
    else -> LocalNotificationClickEventReceiver(host)
  }

  /**
   * Each call returns a new one-element array, holding FirstFormatExtractor for kind 8 and
   * SecondFormatExtractor otherwise, so a caller that changes the array does not affect later
   * calls.
   */
  override fun extractors(): Array<Extractor> = when (kind) {
    8 -> arrayOf<Extractor>(FirstFormatExtractor())
    else -> arrayOf<Extractor>(SecondFormatExtractor())
  }

  /**
   * Each branch first checks the type URL with require, which throws IllegalArgumentException
   * rather than GeneralSecurityException, then parses with an empty extension registry;
   * InvalidAlgorithmParameterException extends GeneralSecurityException, so size failures and
   * protobuf parse failures both reach the caller as GeneralSecurityException.
   */
  @Throws(GeneralSecurityException::class)
  override fun parseKey(serialization: Serialization): Key = when (kind) {
    // Kind 1 builds an AES-CTR plus HMAC key from two nested sub-keys, and the sizes are taken
    // from the lengths of the stored key bytes, not from separate size fields.
    1 -> {
      require((serialization.typeUrl as String) == "type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey") {
        "Wrong type URL in call to AesCtrHmacAeadProtoSerialization.parseKey"
      }
      try {
        val protoKey = AesCtrHmacAeadKey.parseFrom(serialization.value as ByteString, ExtensionRegistryLite.getEmptyRegistry())
        // Only version 0 records pass, so a record marked version 1 throws even when every size in
        // it is valid.
        if (protoKey.version != 0) {
          throw GeneralSecurityException("Only version 0 keys are accepted")
        }

        // The builder fields are cleared first and filled only after each value passes its check,
        // so an invalid key or tag size throws before build() is reached.
        val aesCtrParams = ParametersBuilder(11, 0.toByte())
        aesCtrParams.aesKeySize = null
        aesCtrParams.hmacKeySize = null
        aesCtrParams.tagSize = null
        aesCtrParams.hashType = null
        aesCtrParams.variant = Variant.DEFAULT

        // The AES size is the stored key's byte length; for example a 20-byte key throws here,
        // while 16, 24 or 32 continue.
        val keySize = protoKey.aesCtrKey.keyValue.size()
        if (keySize != 16 && keySize != 24 && keySize != 32) {
          throw InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", keySize))
        }
        aesCtrParams.aesKeySize = keySize
        // The IV size is the stored one; build() checks its range.
        aesCtrParams.ivSize = protoKey.aesCtrKey.params.ivSize

        val hmacKeySize = protoKey.hmacKey.keyValue.size()
        // The bound includes 16, so a 16-byte HMAC key passes and a 15-byte key throws; no upper
        // bound is checked here.
        if (hmacKeySize < 16) {
          throw InvalidAlgorithmParameterException(String.format("Invalid key size in bytes %d; HMAC key must be at least 16 bytes", hmacKeySize))
        }
        aesCtrParams.hmacKeySize = hmacKeySize

        val tagSize = protoKey.hmacKey.params.tagSize
        // A 10-byte tag passes and a 9-byte tag throws; no upper bound against the hash output
        // length is checked in this branch.
        if (tagSize < 10) {
          throw GeneralSecurityException(
              String.format("Invalid tag size in bytes %d; must be at least 10 bytes", tagSize))
        }
        aesCtrParams.tagSize = tagSize

        // The hash type comes from the HMAC params and the variant from the serialization's prefix
        // type, so the same key bytes under a different prefix yield a different variant.
        aesCtrParams.hashType = AesCtrHmacAeadConversions.toHashType(protoKey.hmacKey.params.hash)
        aesCtrParams.variant = AesCtrHmacAeadConversions.toVariant(serialization.prefix as OutputPrefixType)

        val params = aesCtrParams.build()
        // The parameters from build() are set before the key bytes, and both byte arrays are
        // copied out of the protobuf with toByteArray before being wrapped as secrets.
        val protoKeyBuilder = AesCtrHmacBuilder(19, false)
        protoKeyBuilder.aesKeyBytes = null
        protoKeyBuilder.hmacKeyBytes = null
        protoKeyBuilder.idRequirement = null
        protoKeyBuilder.parameters = params
        protoKeyBuilder.aesKeyBytes = SecretValue(ByteArrays.wrap(protoKey.aesCtrKey.keyValue.toByteArray()), 28)
        protoKeyBuilder.hmacKeyBytes = SecretValue(ByteArrays.wrap(protoKey.hmacKey.keyValue.toByteArray()), 28)
        // The cast to Int? lets idRequirement be null but throws if the value is of another type.
        protoKeyBuilder.idRequirement = serialization.idRequirement as Int?
        protoKeyBuilder.build()
      } catch (e: InvalidProtocolBufferException) {
        // The protobuf exception is replaced by a GeneralSecurityException with a fixed message,
        // and the same pattern ends each branch below.
        throw GeneralSecurityException("Parsing AesCtrHmacAeadKey failed")
      }
    }
    // Kind 2 builds an AES-EAX key; the IV size comes from the record, but the tag size is fixed
    // at 16 in the parameters below.
    2 -> {
      require((serialization.typeUrl as String) == "type.googleapis.com/google.crypto.tink.AesEaxKey") {
        "Wrong type URL in call to AesEaxParameters.parseParameters"
      }
      try {
        val protoParams = AesEaxKey.parseFrom(serialization.value as ByteString, ExtensionRegistryLite.getEmptyRegistry())
        if (protoParams.version != 0) {
          throw GeneralSecurityException("Only version 0 keys are accepted")
        }

        val keySize = protoParams.keyValue.size()
        if (keySize != 16 && keySize != 24 && keySize != 32) {
          throw InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", keySize))
        }

        val ivSize = protoParams.params.ivSize
        // Only 12-byte or 16-byte IVs pass; for example a stored IV size of 8 throws here before
        // any parameters are built.
        if (ivSize != 12 && ivSize != 16) {
          throw GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", ivSize))
        }

        val variant = AesEaxConversions.toVariant(serialization.prefix as OutputPrefixType)
        val params = AesEaxParameters(keySize, ivSize, 16, variant)
        val key = TinkBuilder(9)
        key.keyBytes = null
        key.idRequirement = null
        key.parameters = params
        key.keyBytes = SecretValue(ByteArrays.wrap(protoParams.keyValue.toByteArray()), 28)
        key.idRequirement = serialization.idRequirement as Int?
        key.buildAesEaxKey()
      } catch (e: InvalidProtocolBufferException) {
        throw GeneralSecurityException("Parsing AesEaxcKey failed")
      }
    }
    // Kind 3 builds an AES-GCM key; no IV or tag size is read from the record, so this branch
    // always uses a 12-byte IV and a 16-byte tag.
    3 -> {
      require((serialization.typeUrl as String) == "type.googleapis.com/google.crypto.tink.AesGcmKey") {
        "Wrong type URL in call to AesGcmParameters.parseParameters"
      }
      try {
        val protoParams = AesGcmKey.parseFrom(serialization.value as ByteString, ExtensionRegistryLite.getEmptyRegistry())
        if (protoParams.version != 0) {
          throw GeneralSecurityException("Only version 0 keys are accepted")
        }

        val keySize = protoParams.keyValue.size()
        if (keySize != 16 && keySize != 24 && keySize != 32) {
          throw InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", keySize))
        }

        val variant = AesGcmConversions.toVariant(serialization.prefix as OutputPrefixType)
        val params = AesGcmParameters(keySize, 12, 16, variant)
        val key = TinkBuilder(10)
        key.keyBytes = null
        key.idRequirement = null
        key.parameters = params
        key.keyBytes = SecretValue(ByteArrays.wrap(protoParams.keyValue.toByteArray()), 28)
        key.idRequirement = serialization.idRequirement as Int?
        key.buildAesGcmKey()
      } catch (e: InvalidProtocolBufferException) {
        throw GeneralSecurityException("Parsing AesGcmKey failed")
      }
    }
    4 -> {
      require((serialization.typeUrl as String) == "type.googleapis.com/google.crypto.tink.AesGcmSivKey") {
        "Wrong type URL in call to AesGcmSivParameters.parseParameters"
      }
      try {
        val protoParams = AesGcmSivKey.parseFrom(serialization.value as ByteString, ExtensionRegistryLite.getEmptyRegistry())
        if (protoParams.version != 0) {
          throw GeneralSecurityException("Only version 0 keys are accepted")
        }

        val keySize = protoParams.keyValue.size()
        // A 24-byte key that the AES-GCM branch accepts is rejected here, because only 16 and 32
        // bytes pass.
        if (keySize != 16 && keySize != 32) {
          throw InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", keySize))
        }

        val variant = AesGcmSivConversions.toVariant(serialization.prefix as OutputPrefixType)
        // Only the key size and variant go into these parameters; nothing else from the record's
        // params is read.
        val params = AesGcmSivParameters(keySize, variant)

        val key = TinkBuilder(11)
        key.keyBytes = null
        key.idRequirement = null
        key.parameters = params
        key.keyBytes = SecretValue(ByteArrays.wrap(protoParams.keyValue.toByteArray()), 28)
        key.idRequirement = serialization.idRequirement as Int?
        key.buildAesGcmSivKey()
      } catch (e: InvalidProtocolBufferException) {
        throw GeneralSecurityException("Parsing AesGcmSivKey failed")
      }
    }
    // Kind 5 makes no key-length check in this branch; the key bytes, variant and idRequirement go
    // straight to ChaCha20Poly1305KeyFactory.create.
    5 -> {
      require((serialization.typeUrl as String) == "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key") {
        "Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters"
      }
      try {
        val protoParams = ChaCha20Poly1305Key.parseFrom(serialization.value as ByteString, ExtensionRegistryLite.getEmptyRegistry())
        if (protoParams.version != 0) {
          throw GeneralSecurityException("Only version 0 keys are accepted")
        }

        val variant = ChaCha20Poly1305Conversions.toVariant(serialization.prefix as OutputPrefixType)
        ChaCha20Poly1305KeyFactory.create(variant, SecretValue(ByteArrays.wrap(protoParams.keyValue.toByteArray()), 28), serialization.idRequirement as Int?)
      } catch (e: InvalidProtocolBufferException) {
        throw GeneralSecurityException("Parsing ChaCha20Poly1305Key failed")
      }
    }
    // Kind 6 follows kind 5 step for step but uses the XChaCha20Poly1305 conversions and factory,
    // again with no length check here.
    6 -> {
      require((serialization.typeUrl as String) == "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key") {
        "Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters"
      }
      try {
        val protoParams = XChaCha20Poly1305Key.parseFrom(serialization.value as ByteString, ExtensionRegistryLite.getEmptyRegistry())
        if (protoParams.version != 0) {
          throw GeneralSecurityException("Only version 0 keys are accepted")
        }
        val variant = XChaCha20Poly1305Conversions.toVariant(serialization.prefix as OutputPrefixType)
        XChaCha20Poly1305KeyFactory.create(variant, SecretValue(ByteArrays.wrap(protoParams.keyValue.toByteArray()), 28), serialization.idRequirement as Int?)
      } catch (e: InvalidProtocolBufferException) {
        throw GeneralSecurityException("Parsing XChaCha20Poly1305Key failed")
      }
    }
    else -> {
      // Every kind not listed above, including 0 and negative values, parses an AES-SIV key here.
      require((serialization.typeUrl as String) == "type.googleapis.com/google.crypto.tink.AesSivKey") {
        "Wrong type URL in call to AesSivParameters.parseParameters"
      }
      try {
        val protoParams = AesSivKey.parseFrom(serialization.value as ByteString, ExtensionRegistryLite.getEmptyRegistry())
        if (protoParams.version != 0) {
          throw GeneralSecurityException("Only version 0 keys are accepted")
        }

        val keySize = protoParams.keyValue.size()
        // The accepted sizes 32, 48 and 64 are twice the AES sizes 16, 24 and 32 that kind 3
        // takes, so a 16-byte key that kind 3 accepts throws here.
        if (keySize != 32 && keySize != 48 && keySize != 64) {
          throw InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 32-byte, 48-byte and 64-byte AES-SIV keys are supported", keySize))
        }

        val outputPrefixType = serialization.prefix as OutputPrefixType
        // Here the prefix is looked up in a map instead of a conversion helper, so an unmapped
        // prefix type throws with its protobuf number in the message.
        val variants = AesSivConversions.variantsByPrefix
        if (!variants.containsKey(outputPrefixType)) {
          throw GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.number)
        }
        // The elvis throw covers a prefix that is mapped to null, which the containsKey check
        // above does not rule out.
        val variant = variants[outputPrefixType]
            ?: throw GeneralSecurityException("Variant is not set")

        val params = AesSivParameters(keySize, variant)
        val key = TinkBuilder(22)
        key.keyBytes = null
        key.idRequirement = null
        key.parameters = params
        key.keyBytes = SecretValue(ByteArrays.wrap(protoParams.keyValue.toByteArray()), 28)
        key.idRequirement = serialization.idRequirement as Int?
        key.buildAesSivKey()
      } catch (e: InvalidProtocolBufferException) {
        throw GeneralSecurityException("Parsing AesSivKey failed")
      }
    }
  }

  override fun provideComponent(container: Container): Any? = when (kind) {
    // Kind 7 builds a UserAgentPublisher from every LibraryVersion registered without a qualifier;
    // kind 24 and all other kinds hand the container wholly to FirebaseSessionsRegistrar.
    7 -> {
      val versions = container.getAll(Qualified.unqualified(LibraryVersion::class.java))
      // Lazily creates the shared registrar with double-checked locking.
      var registrar = VersionRegistrar.instance
      if (registrar == null) {
        synchronized(VersionRegistrar::class.java) {
          // The re-read inside the lock stops two threads that both saw null from each creating a
          // registrar: only the first to enter stores one, and later calls reuse it.
          registrar = VersionRegistrar.instance
          if (registrar == null) {
            registrar = VersionRegistrar()
            VersionRegistrar.instance = registrar
          }
        }
      }
      // Every publisher shares the one registrar but gets the version list read during this call.
      UserAgentPublisher(versions, registrar)
    }
    24 -> FirebaseSessionsRegistrar.b(container)
    else -> FirebaseSessionsRegistrar.a(container)
  }

  override fun onMethodCall(call: MethodCall, result: MethodResult) {
    val method = call.method
    // Each handled name returns the stored value and then resets it, so a flag reads true only
    // once per time MainActivity sets it, and a repeat call returns null or false; unknown names
    // get notImplemented.
    when (method) {
      "getPendingShareTargetChatId" -> {
        val consumed = MainActivity.pendingShareTargetChatId
        // Clearing after the read is what makes this a consume; swapping the two lines would
        // always send null.
        MainActivity.pendingShareTargetChatId = null
        result.success(consumed)
      }
      "consumeWasLaunchedFromShare" -> {
        val consumed = MainActivity.wasLaunchedFromShare
        MainActivity.wasLaunchedFromShare = false
        result.success(consumed)
      }
      "consumeWasLaunchedFromShareAny" -> {
        val consumed = MainActivity.wasLaunchedFromShareAny
        MainActivity.wasLaunchedFromShareAny = false
        result.success(consumed)
      }
      else -> result.notImplemented()
    }
  }

  /**
   * For every kind this passes the view and insets unchanged to InAppBrowserActivity.F and returns
   * its result.
   */
  override fun onApplyInsets(v: View, insets: InsetsSnapshot): InsetsSnapshot =
      InAppBrowserActivity.F(v, insets)
}
