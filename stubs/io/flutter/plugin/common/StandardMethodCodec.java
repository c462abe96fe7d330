// Stand-in for the Flutter embedding's StandardMethodCodec: calls pass as objects here, so the
// codec does no work and only its instance is named.
package io.flutter.plugin.common;

public final class StandardMethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();

    private StandardMethodCodec() {
    }
}
