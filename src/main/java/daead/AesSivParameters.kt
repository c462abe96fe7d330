package daead

import com.google.crypto.tink.daead.AesSivParameters
import java.security.GeneralSecurityException

// Tink's AesSivParameters, whose builder checks the key size.
@Throws(GeneralSecurityException::class)
fun AesSivParameters(keySize: Int, variant: AesSivParameters.Variant): AesSivParameters =
  AesSivParameters.builder().setKeySizeBytes(keySize).setVariant(variant).build()
