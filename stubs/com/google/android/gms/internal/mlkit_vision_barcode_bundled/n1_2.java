// Stand-in for the protobuf schema bundled in ML Kit's barcode library, which no registry serves.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public interface n1_2 {
    // Writes the message to the writer.
    void f(Object message, Object writer);
}
