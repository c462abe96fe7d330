package camera;

import android.hardware.camera2.CameraDevice;

// The camera device on API 28 and up.
public final class CameraDeviceApi28 {
    public final CameraDevice device;
    public final Object params;

    public CameraDeviceApi28(CameraDevice device, Object params) {
        this.device = device;
        this.params = params;
    }
}
