package widget;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

public final class FitWindowsApi29 {
    // Lets the view take the insets it fits: insets keeps what is left, localInsets what it took.
    public static void compute(View view, Rect insets, Rect localInsets) {
        WindowInsets in = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(insets)).build();
        Insets left = view.computeSystemWindowInsets(in, localInsets).getSystemWindowInsets();
        insets.set(left.left, left.top, left.right, left.bottom);
    }
}
