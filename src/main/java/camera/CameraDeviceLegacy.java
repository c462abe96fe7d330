package camera;

import android.hardware.camera2.CameraDevice;

// The camera device before API 28, with its handler.
public final class CameraDeviceLegacy {
    public final CameraDevice device;
    public final CameraHandlerWrapper handlerWrapper;

    public CameraDeviceLegacy(CameraDevice device, CameraHandlerWrapper handlerWrapper) {
        this.device = device;
        this.handlerWrapper = handlerWrapper;
    }
}
