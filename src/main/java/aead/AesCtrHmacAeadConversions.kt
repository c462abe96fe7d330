/*
 * Translates the proto enums a key is stored with into what the parameter code takes: an output
 * prefix into this package's Variant, and a proto hash into Tink's HashType. A value with no case,
 * including an unrecognised proto number, fails with a GeneralSecurityException that gives that
 * number.
 */
package aead

import com.google.crypto.tink.aead.AesCtrHmacAeadParameters.HashType
import com.google.crypto.tink.proto.OutputPrefixType
import java.security.GeneralSecurityException
import com.google.crypto.tink.proto.HashType as ProtoHashType

// One mapping from the stored proto enums serves every AEAD key type.
object AesCtrHmacAeadConversions {
  @Throws(GeneralSecurityException::class)
  fun toVariant(prefix: OutputPrefixType): Variant = when (prefix) {
    OutputPrefixType.TINK -> Variant.TINK
    // LEGACY has no variant of its own, so it reads as CRUNCHY and the two can't be told apart
    // afterwards.
    OutputPrefixType.CRUNCHY, OutputPrefixType.LEGACY -> Variant.CRUNCHY
    OutputPrefixType.RAW -> Variant.DEFAULT
    else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + prefix.number)
  }

  @Throws(GeneralSecurityException::class)
  fun toHashType(hash: ProtoHashType): HashType = when (hash) {
    ProtoHashType.SHA1 -> HashType.SHA1
    ProtoHashType.SHA224 -> HashType.SHA224
    ProtoHashType.SHA256 -> HashType.SHA256
    ProtoHashType.SHA384 -> HashType.SHA384
    ProtoHashType.SHA512 -> HashType.SHA512
    else -> throw GeneralSecurityException("Unable to parse HashType: " + hash.number)
  }
}

/**
 * These five names are one object, so changing either mapping changes it for every alias.
 */
typealias AesEaxConversions = AesCtrHmacAeadConversions
typealias AesGcmConversions = AesCtrHmacAeadConversions
typealias AesGcmSivConversions = AesCtrHmacAeadConversions
typealias ChaCha20Poly1305Conversions = AesCtrHmacAeadConversions
typealias XChaCha20Poly1305Conversions = AesCtrHmacAeadConversions
