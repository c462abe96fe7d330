/*
 * Mutable state behind InsetsBuilder: setSystemInsets swaps in a copy of the WindowInsets with new
 * system-window insets, and build wraps whichever copy is current.
 */
package insets;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

public final class InsetsBuilderImpl {
    private WindowInsets insets;

    InsetsBuilderImpl(WindowInsets insets) {
        this.insets = insets;
    }

    public void setSystemInsets(Insets e) {
        insets = insets.replaceSystemWindowInsets(e.left, e.top, e.right, e.bottom);
    }

    public InsetsSnapshot build() {
        return new InsetsSnapshot(insets);
    }
}
