// Stand-in for the bundled ML Kit face detector's logging component, which no registry serves.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

public final class E7_2 {
    public Object a;
}
