package aead

import com.google.crypto.tink.aead.AesEaxParameters
import java.security.GeneralSecurityException

// Tink's AesEaxParameters, whose builder checks the sizes.
@Throws(GeneralSecurityException::class)
fun AesEaxParameters(keySize: Int, ivSize: Int, tagSize: Int, variant: Variant): AesEaxParameters =
  AesEaxParameters.builder().setKeySizeBytes(keySize).setIvSizeBytes(ivSize).setTagSizeBytes(tagSize)
    .setVariant(variant.pick(AesEaxParameters.Variant.TINK, AesEaxParameters.Variant.CRUNCHY, AesEaxParameters.Variant.NO_PREFIX))
    .build()
