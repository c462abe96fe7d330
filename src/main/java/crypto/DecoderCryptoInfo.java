package crypto;

// Crypto data for the decoder.
public final class DecoderCryptoInfo {
}
