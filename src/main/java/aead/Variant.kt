package aead

// The output prefix of an AEAD key; DEFAULT means no prefix.
enum class Variant {
  TINK, CRUNCHY, DEFAULT;

  // Picks the matching value of one Tink parameters class's own Variant.
  fun <T> pick(tink: T, crunchy: T, noPrefix: T): T = when (this) {
    TINK -> tink
    CRUNCHY -> crunchy
    DEFAULT -> noPrefix
  }
}
