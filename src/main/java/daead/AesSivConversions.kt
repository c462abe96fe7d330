package daead

import com.google.crypto.tink.proto.OutputPrefixType

object AesSivConversions {
  val variantsByPrefix: Map<OutputPrefixType, AesSivVariant> = mapOf(
    OutputPrefixType.TINK to AesSivVariant.TINK,
    OutputPrefixType.CRUNCHY to AesSivVariant.CRUNCHY,
    OutputPrefixType.LEGACY to AesSivVariant.CRUNCHY,
    OutputPrefixType.RAW to AesSivVariant.NO_PREFIX,
  )
}
