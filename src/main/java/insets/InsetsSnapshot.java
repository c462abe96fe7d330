package insets;

import android.view.View;
import android.view.WindowInsets;

// Wraps the platform's WindowInsets.
public final class InsetsSnapshot {
    public final InsetsImpl impl;

    InsetsSnapshot(WindowInsets insets) {
        impl = new InsetsImpl(insets);
    }

    public WindowInsets toWindowInsets() {
        return impl.insets;
    }

    // The view is not needed here: the snapshot only wraps the insets.
    public static InsetsSnapshot fromWindowInsets(WindowInsets windowInsets, View view) {
        return new InsetsSnapshot(windowInsets);
    }
}
