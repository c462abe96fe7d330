package insets;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public final class RootInsetsReader {
    // The insets of the view's window, or null when it has none (not attached, or before API 23).
    public static InsetsSnapshot read(View view) {
        WindowInsets root = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? view.getRootWindowInsets() : null;
        return root == null ? null : new InsetsSnapshot(root);
    }
}
