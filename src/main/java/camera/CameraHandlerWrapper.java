/*
 * Immutable wrapper around one Android Handler, set at construction.
 */
package camera;

import android.os.Handler;

public final class CameraHandlerWrapper {
    public final Handler handler;

    public CameraHandlerWrapper(Handler handler) {
        this.handler = handler;
    }
}
