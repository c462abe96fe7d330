/*
 * Wraps raw key bytes as Tink SecretBytes through copyFrom, which needs InsecureSecretKeyAccess.
 */
package util

import com.google.crypto.tink.InsecureSecretKeyAccess
import com.google.crypto.tink.util.SecretBytes

object ByteArrays {
  fun wrap(bytes: ByteArray): SecretBytes = SecretBytes.copyFrom(bytes, InsecureSecretKeyAccess.get())
}
