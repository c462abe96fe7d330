// Stand-in for the bundled ML Kit face detector's logging options, which no registry serves:
// a is the library name, b the bits of the properties set.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

public final class D7_2 {
    public String a;
    public byte b;
}
