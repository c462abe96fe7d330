package window;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

// The window decor's state for the status guard above the action-mode bar.
public final class DecorController {
    public Context context;
    public View actionModeView;
    public Rect insetsRect;
    public Rect localRect;
    public ViewGroup subDecor;
    public View statusGuard;
    public boolean overlayActionMode;
}
