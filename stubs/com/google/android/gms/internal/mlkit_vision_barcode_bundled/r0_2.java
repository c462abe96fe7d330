// Stand-in for the protobuf byte string bundled in ML Kit's barcode library, which no registry serves.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public final class r0_2 {
    public final byte[] a;

    public r0_2(byte[] a) {
        this.a = a;
    }
}
