package plugin;

import android.os.Build;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

// The sensitive-content channel's handler: tells the framework whether content sensitivity is
// supported (API 35 and up); other calls are not implemented.
public final class TaggedCallHandler implements MethodChannel.MethodCallHandler {
    public final Object owner;
    public final int kind;

    public TaggedCallHandler(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("SensitiveContent.isSupported")) {
            result.success(Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM);
        } else {
            result.notImplemented();
        }
    }
}
