// Stand-in for the protobuf lite message bundled in ML Kit's barcode library, which no registry serves.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public interface G0_2 extends b1_2 {
    // The serialized size.
    int f();

    void p(s0_2 output);
}
