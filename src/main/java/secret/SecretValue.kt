package secret

import com.google.crypto.tink.util.SecretBytes

// Key material handed to the key builders.
class SecretValue(val bytes: SecretBytes, val kind: Int)
