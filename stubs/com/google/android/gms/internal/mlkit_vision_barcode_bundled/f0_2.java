// Stand-in for the protobuf message bundled in ML Kit's barcode library, which no registry serves.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public interface f0_2 extends b1_2 {
    // The serialized size, as the schema writes it.
    int e(n1_2 schema);
}
