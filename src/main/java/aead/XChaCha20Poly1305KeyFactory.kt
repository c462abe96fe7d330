package aead

import com.google.crypto.tink.aead.XChaCha20Poly1305Key
import com.google.crypto.tink.aead.XChaCha20Poly1305Parameters.Variant as TinkVariant
import secret.SecretValue
import java.security.GeneralSecurityException

// Tink checks the 32-byte key and that the id requirement fits the variant.
object XChaCha20Poly1305KeyFactory {
  @Throws(GeneralSecurityException::class)
  fun create(variant: Variant, secret: SecretValue, idRequirement: Int?): XChaCha20Poly1305Key =
    XChaCha20Poly1305Key.create(variant.pick(TinkVariant.TINK, TinkVariant.CRUNCHY, TinkVariant.NO_PREFIX), secret.bytes, idRequirement)
}
