package keybuilder

import com.google.crypto.tink.aead.AesCtrHmacAeadKey
import com.google.crypto.tink.aead.AesCtrHmacAeadParameters
import secret.SecretValue
import java.security.GeneralSecurityException

// Tink's key builder checks the key sizes against the parameters and the id requirement against the variant.
class AesCtrHmacBuilder(val kind: Int, val flag: Boolean) {
  var aesKeyBytes: SecretValue? = null
  var hmacKeyBytes: SecretValue? = null
  var idRequirement: Int? = null
  var parameters: AesCtrHmacAeadParameters? = null

  @Throws(GeneralSecurityException::class)
  fun build(): AesCtrHmacAeadKey = AesCtrHmacAeadKey.builder().setParameters(parameters)
    .setAesKeyBytes(aesKeyBytes?.bytes).setHmacKeyBytes(hmacKeyBytes?.bytes)
    .setIdRequirement(idRequirement).build()
}
