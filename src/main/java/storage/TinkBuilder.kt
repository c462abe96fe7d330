/*
 * Collects key material, Tink parameters and an optional id requirement in three mutable fields.
 * One of four build methods then passes them to the matching Tink key builder for AES-EAX,
 * AES-GCM, AES-GCM-SIV or AES-SIV. The fields must be set before a build call. The parameters must
 * be of the type that the chosen method casts to, or the cast throws ClassCastException.
 */
package storage

import android.content.Context
import com.google.crypto.tink.Parameters
import com.google.crypto.tink.aead.AesEaxKey
import com.google.crypto.tink.aead.AesEaxParameters
import com.google.crypto.tink.aead.AesGcmKey
import com.google.crypto.tink.aead.AesGcmParameters
import com.google.crypto.tink.aead.AesGcmSivKey
import com.google.crypto.tink.aead.AesGcmSivParameters
import com.google.crypto.tink.daead.AesSivKey
import com.google.crypto.tink.daead.AesSivParameters
import plugin.ResultCallback
import secret.SecretValue
import java.security.GeneralSecurityException

// Made with a kind, builds keys through Tink's key builders, which check the key size against the
// parameters and the id requirement against the variant. Made with (context, cipher), the
// secure-storage role, it only keeps both.
open class TinkBuilder private constructor(val kind: Int, val context: Context?, val cipher: ResultCallback?) {
  /**
   * Key-building form: context and cipher stay null.
   */
  constructor(kind: Int) : this(kind, null, null)
  /**
   * Storage form: kind is fixed at 0.
   */
  constructor(context: Context, cipher: ResultCallback) : this(0, context, cipher)

  /**
   * A null here passes null key bytes to Tink, whose build then refuses with
   * GeneralSecurityException.
   */
  var keyBytes: SecretValue? = null
  /**
   * Null suits a NO_PREFIX variant; prefixed variants need a value, and Tink checks the match at
   * build time.
   */
  var idRequirement: Int? = null
  var parameters: Parameters? = null

  /**
   * A null parameters passes the nullable cast and is left for Tink's build to reject.
   */
  @Throws(GeneralSecurityException::class)
  fun buildAesEaxKey(): AesEaxKey = AesEaxKey.builder().setParameters(parameters as AesEaxParameters?)
    .setKeyBytes(keyBytes?.bytes).setIdRequirement(idRequirement).build()

  @Throws(GeneralSecurityException::class)
  fun buildAesGcmKey(): AesGcmKey = AesGcmKey.builder().setParameters(parameters as AesGcmParameters?)
    .setKeyBytes(keyBytes?.bytes).setIdRequirement(idRequirement).build()

  @Throws(GeneralSecurityException::class)
  fun buildAesGcmSivKey(): AesGcmSivKey = AesGcmSivKey.builder().setParameters(parameters as AesGcmSivParameters?)
    .setKeyBytes(keyBytes?.bytes).setIdRequirement(idRequirement).build()

  @Throws(GeneralSecurityException::class)
  fun buildAesSivKey(): AesSivKey = AesSivKey.builder().setParameters(parameters as AesSivParameters?)
    .setKeyBytes(keyBytes?.bytes).setIdRequirement(idRequirement).build()
}
