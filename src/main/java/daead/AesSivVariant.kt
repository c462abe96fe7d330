package daead

typealias AesSivVariant = com.google.crypto.tink.daead.AesSivParameters.Variant
