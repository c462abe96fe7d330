// Stand-in for the bundled ML Kit face detector, which no registry serves.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

import android.content.Context;

import modules.ModuleContext;

public final class J7_2 {
    public final Context context;
    public final ModuleContext moduleContext;
    public final I7_2 logger;
    public final Object a;

    public J7_2(Context context, ModuleContext moduleContext, I7_2 logger, Object a) {
        this.context = context;
        this.moduleContext = moduleContext;
        this.logger = logger;
        this.a = a;
    }
}
