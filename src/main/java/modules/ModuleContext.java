package modules;

import android.content.Context;

// The context optional modules are loaded in.
public final class ModuleContext {
    public final Context context;

    public ModuleContext(Context context) {
        this.context = context;
    }
}
