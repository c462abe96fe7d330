// Stand-in for the protobuf internal constants bundled in ML Kit's barcode library, which no registry serves.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class N0_2 {
    public static final Charset a = StandardCharsets.UTF_8;
}
