/*
 * Checks PluginDispatcher.parseKey, where the constructor's kind selects the key type: 1
 * AES-CTR-HMAC, 2 AES-EAX, 3 AES-GCM, 4 AES-GCM-SIV, 5 ChaCha20-Poly1305, 6 XChaCha20-Poly1305, 22
 * AES-SIV. Each test serializes a Tink proto key under its type URL with an output prefix and id
 * requirement, then compares the parsed key's parameters and id. TINK maps to the TINK variant,
 * LEGACY and CRUNCHY both to CRUNCHY, and RAW to NO_PREFIX. The refusal tests pin the exact
 * exception class.
 */
package app.bridge

import com.google.crypto.tink.Key
import com.google.crypto.tink.Parameters
import com.google.crypto.tink.aead.AesCtrHmacAeadParameters
import com.google.crypto.tink.aead.AesEaxParameters
import com.google.crypto.tink.aead.AesGcmParameters
import com.google.crypto.tink.aead.AesGcmSivParameters
import com.google.crypto.tink.aead.ChaCha20Poly1305Parameters
import com.google.crypto.tink.aead.XChaCha20Poly1305Parameters
import com.google.crypto.tink.daead.AesSivParameters
import com.google.crypto.tink.proto.*
import com.google.crypto.tink.proto.OutputPrefixType.*
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.MessageLite
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import serialization.Serialization
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException

class KeyParsingTest {
  /**
   * Bytes 0, 1, 2 and on up to length n; only the length matters to the parsers.
   */
  private fun bytes(n: Int) = ByteString.copyFrom(ByteArray(n) { it.toByte() })

  private fun parse(kind: Int, type: String, proto: MessageLite, prefix: OutputPrefixType, id: Int?): Key =
    PluginDispatcher(kind).parseKey(Serialization("type.googleapis.com/google.crypto.tink.$type", proto.toByteString(), prefix, id))

  private fun check(key: Key, params: Parameters, id: Int?) {
    assertEquals(params, key.parameters)
    assertEquals(id, key.idRequirementOrNull)
  }

  /**
   * Compares the exact class: assertThrows alone would accept any subclass, and
   * InvalidAlgorithmParameterException is a GeneralSecurityException.
   */
  private inline fun <reified T : Throwable> refuses(noinline block: () -> Unit) =
    assertEquals(T::class.java, assertThrows(Throwable::class.java) { block() }.javaClass)

  /**
   * The AES-CTR part gets 16 key bytes and a 12-byte IV; the HMAC part gets 32 key bytes with the
   * given hash and tag size.
   */
  private fun ctrHmac(tag: Int, hash: HashType) = AesCtrHmacAeadKey.newBuilder()
    .setAesCtrKey(AesCtrKey.newBuilder().setKeyValue(bytes(16)).setParams(AesCtrParams.newBuilder().setIvSize(12)))
    .setHmacKey(HmacKey.newBuilder().setKeyValue(bytes(32)).setParams(HmacParams.newBuilder().setHash(hash).setTagSize(tag)))
    .build()

  /**
   * Only key bytes are set; the parsed parameters still come out with a 12-byte IV and a 16-byte
   * tag.
   */
  private fun gcm(size: Int) = AesGcmKey.newBuilder().setKeyValue(bytes(size)).build()

  @Test fun aesCtrHmac() = check(parse(1, "AesCtrHmacAeadKey", ctrHmac(16, HashType.SHA256), TINK, 7),
    AesCtrHmacAeadParameters.builder().setAesKeySizeBytes(16).setHmacKeySizeBytes(32).setTagSizeBytes(16).setIvSizeBytes(12)
      .setHashType(AesCtrHmacAeadParameters.HashType.SHA256).setVariant(AesCtrHmacAeadParameters.Variant.TINK).build(), 7)

  /**
   * LEGACY parses to the CRUNCHY variant, and the tag size comes out as 16 although the proto sets
   * only the IV size.
   */
  @Test fun aesEax() = check(
    parse(2, "AesEaxKey", AesEaxKey.newBuilder().setKeyValue(bytes(32)).setParams(AesEaxParams.newBuilder().setIvSize(12)).build(), LEGACY, 7),
    AesEaxParameters.builder().setKeySizeBytes(32).setIvSizeBytes(12).setTagSizeBytes(16).setVariant(AesEaxParameters.Variant.CRUNCHY).build(), 7)

  @Test fun aesGcm() = check(parse(3, "AesGcmKey", gcm(24), RAW, null),
    AesGcmParameters.builder().setKeySizeBytes(24).setIvSizeBytes(12).setTagSizeBytes(16).setVariant(AesGcmParameters.Variant.NO_PREFIX).build(), null)

  @Test fun aesGcmSiv() = check(parse(4, "AesGcmSivKey", AesGcmSivKey.newBuilder().setKeyValue(bytes(16)).build(), CRUNCHY, 7),
    AesGcmSivParameters.builder().setKeySizeBytes(16).setVariant(AesGcmSivParameters.Variant.CRUNCHY).build(), 7)

  @Test fun chaCha20Poly1305() {
    check(parse(5, "ChaCha20Poly1305Key", ChaCha20Poly1305Key.newBuilder().setKeyValue(bytes(32)).build(), TINK, 7),
      ChaCha20Poly1305Parameters.create(ChaCha20Poly1305Parameters.Variant.TINK), 7)
    check(parse(6, "XChaCha20Poly1305Key", XChaCha20Poly1305Key.newBuilder().setKeyValue(bytes(32)).build(), RAW, null),
      XChaCha20Poly1305Parameters.create(XChaCha20Poly1305Parameters.Variant.NO_PREFIX), null)
  }

  /**
   * A 64-byte AES-SIV key under LEGACY, again giving CRUNCHY.
   */
  @Test fun aesSiv() = check(parse(22, "AesSivKey", AesSivKey.newBuilder().setKeyValue(bytes(64)).build(), LEGACY, 7),
    AesSivParameters.builder().setKeySizeBytes(64).setVariant(AesSivParameters.Variant.CRUNCHY).build(), 7)

  @Test fun refusesMalformed() {
    // Kind 2 given an AES-GCM serialization throws IllegalArgumentException, not a security
    // exception.
    refuses<IllegalArgumentException> { parse(2, "AesGcmKey", gcm(16), TINK, 7) }
    // A nonzero proto version is refused.
    refuses<GeneralSecurityException> { parse(3, "AesGcmKey", gcm(16).toBuilder().setVersion(1).build(), TINK, 7) }
    refuses<GeneralSecurityException> {
      // A one-byte body that does not parse as the key proto is refused.
      PluginDispatcher(3).parseKey(Serialization("type.googleapis.com/google.crypto.tink.AesGcmKey", ByteString.copyFrom(byteArrayOf(-1)), TINK, 7))
    }
  }

  @Test fun refusesSizes() {
    // AES-GCM-SIV takes 16- or 32-byte keys, so 24 fails with InvalidAlgorithmParameterException.
    refuses<InvalidAlgorithmParameterException> { parse(4, "AesGcmSivKey", AesGcmSivKey.newBuilder().setKeyValue(bytes(24)).build(), TINK, 7) }
    // 33 bytes is longer than SHA-256's output: Tink refuses it.
    refuses<GeneralSecurityException> { parse(1, "AesCtrHmacAeadKey", ctrHmac(33, HashType.SHA256), TINK, 7) }
    // ChaCha20-Poly1305 needs a 32-byte key, so 16 bytes fail.
    refuses<GeneralSecurityException> { parse(5, "ChaCha20Poly1305Key", ChaCha20Poly1305Key.newBuilder().setKeyValue(bytes(16)).build(), TINK, 7) }
  }

  @Test fun refusesPrefixesAndIds() {
    // A TINK prefix without an id, and RAW with an id, are both refused: the id requirement must
    // match the variant.
    refuses<GeneralSecurityException> { parse(3, "AesGcmKey", gcm(16), TINK, null) }
    refuses<GeneralSecurityException> { parse(3, "AesGcmKey", gcm(16), RAW, 7) }
    // UNKNOWN_PREFIX is refused for both GCM and SIV, and an unknown hash is refused for CTR-HMAC.
    refuses<GeneralSecurityException> { parse(3, "AesGcmKey", gcm(16), UNKNOWN_PREFIX, 7) }
    refuses<GeneralSecurityException> { parse(22, "AesSivKey", AesSivKey.newBuilder().setKeyValue(bytes(64)).build(), UNKNOWN_PREFIX, 7) }
    refuses<GeneralSecurityException> { parse(1, "AesCtrHmacAeadKey", ctrHmac(16, HashType.UNKNOWN_HASH), TINK, 7) }
    // An unrecognized prefix has no number to report, so naming it throws IllegalArgumentException.
    refuses<IllegalArgumentException> { parse(3, "AesGcmKey", gcm(16), UNRECOGNIZED, 7) }
  }
}
