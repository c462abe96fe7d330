/*
 * Single-method contract that turns a stored Serialization into a Tink Key and is declared to
 * throw GeneralSecurityException.
 */
package serialization

import com.google.crypto.tink.Key
import java.security.GeneralSecurityException

interface KeyParser {
  @Throws(GeneralSecurityException::class)
  fun parseKey(serialization: Serialization): Key
}
