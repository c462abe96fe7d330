/*
 * Maps stored output-prefix types to Tink's AES-SIV variants. LEGACY shares CRUNCHY, and a prefix
 * missing from the map looks up as null.
 */
package daead

import com.google.crypto.tink.daead.AesSivParameters.Variant
import com.google.crypto.tink.proto.OutputPrefixType

object AesSivConversions {
  val variantsByPrefix: Map<OutputPrefixType, Variant> = mapOf(
    OutputPrefixType.TINK to Variant.TINK,
    OutputPrefixType.CRUNCHY to Variant.CRUNCHY,
    OutputPrefixType.LEGACY to Variant.CRUNCHY,
    OutputPrefixType.RAW to Variant.NO_PREFIX,
  )
}
