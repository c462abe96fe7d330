// Stand-in for the protobuf message interface bundled in ML Kit's barcode library, which no registry serves.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public interface b1_2 {
}
