/*
 * Holds one WindowInsets; getSystemInsets copies its four system-window insets into an androidx
 * Insets in left, top, right, bottom order.
 */
package insets;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

public final class InsetsImpl {
    final WindowInsets insets;

    InsetsImpl(WindowInsets insets) {
        this.insets = insets;
    }

    // The system-bar insets.
    public Insets getSystemInsets() {
        return Insets.of(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
    }
}
