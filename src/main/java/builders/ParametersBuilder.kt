/*
 * Mutable holder that is filled field by field and then turned into Tink AES-CTR-HMAC parameters
 * by build. The four sizes are read with !!, so any size left unset throws a NullPointerException
 * instead of a GeneralSecurityException.
 */
package builders

import aead.Variant
import com.google.crypto.tink.aead.AesCtrHmacAeadParameters
import com.google.crypto.tink.aead.AesCtrHmacAeadParameters.Variant as TinkVariant
import java.security.GeneralSecurityException

// Collects the AES-CTR-HMAC sizes for Tink's builder, which also checks the tag size against the hash.
class ParametersBuilder(val kind: Int, val flag: Byte) {
  var aesKeySize: Int? = null
  var hmacKeySize: Int? = null
  var ivSize: Int? = null
  var tagSize: Int? = null
  var hashType: AesCtrHmacAeadParameters.HashType? = null
  /**
   * Left as is, the parameters get Tink's NO_PREFIX variant.
   */
  var variant = Variant.DEFAULT

  @Throws(GeneralSecurityException::class)
  fun build(): AesCtrHmacAeadParameters = AesCtrHmacAeadParameters.builder()
    .setAesKeySizeBytes(aesKeySize!!)
    .setHmacKeySizeBytes(hmacKeySize!!)
    .setTagSizeBytes(tagSize!!)
    .setIvSizeBytes(ivSize!!)
    .setHashType(hashType)
    .setVariant(variant.pick(TinkVariant.TINK, TinkVariant.CRUNCHY, TinkVariant.NO_PREFIX))
    .build()
}
