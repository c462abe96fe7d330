package aead

import com.google.crypto.tink.aead.AesGcmSivParameters
import java.security.GeneralSecurityException

// Tink's AesGcmSivParameters, whose builder checks the key size.
@Throws(GeneralSecurityException::class)
fun AesGcmSivParameters(keySize: Int, variant: Variant): AesGcmSivParameters =
  AesGcmSivParameters.builder().setKeySizeBytes(keySize)
    .setVariant(variant.pick(AesGcmSivParameters.Variant.TINK, AesGcmSivParameters.Variant.CRUNCHY, AesGcmSivParameters.Variant.NO_PREFIX))
    .build()
