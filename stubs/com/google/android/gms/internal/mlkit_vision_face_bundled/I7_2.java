// Stand-in for the bundled ML Kit face detector's logger, which no registry serves.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

import android.content.Context;

public final class I7_2 {
    public final Context context;
    public final E7_2 component;

    public I7_2(Context context, E7_2 component) {
        this.context = context;
        this.component = component;
    }
}
