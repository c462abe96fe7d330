package aead

import com.google.crypto.tink.aead.AesGcmParameters
import java.security.GeneralSecurityException

// Tink's AesGcmParameters, whose builder checks the sizes.
@Throws(GeneralSecurityException::class)
fun AesGcmParameters(keySize: Int, ivSize: Int, tagSize: Int, variant: Variant): AesGcmParameters =
  AesGcmParameters.builder().setKeySizeBytes(keySize).setIvSizeBytes(ivSize).setTagSizeBytes(tagSize)
    .setVariant(variant.pick(AesGcmParameters.Variant.TINK, AesGcmParameters.Variant.CRUNCHY, AesGcmParameters.Variant.NO_PREFIX))
    .build()
