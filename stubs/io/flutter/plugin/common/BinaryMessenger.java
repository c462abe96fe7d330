// Stand-in for the Flutter engine's BinaryMessenger: it joins the app's channels to the Dart side
// by name. A call from the Dart side reaches the handler registered under its channel's name, and
// a call that the app sends to Dart reaches the listener that the Dart side set.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    /** Names the thread a channel's handler runs on; the stand-in runs every handler in place. */
    public interface TaskQueue {
    }

    /** The Dart side's end: what it does with a call that the app sends on a channel. */
    public interface DartListener {
        void onCall(String channel, MethodCall call, MethodChannel.Result reply);
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    public DartListener dartListener;

    public void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** A call from the Dart side; a channel with no handler answers notImplemented. */
    public void callFromDart(String channel, MethodCall call, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(call, reply);
        }
    }

    /** A call from the app; dropped while the Dart side listens to nothing. */
    public void sendToDart(String channel, MethodCall call, MethodChannel.Result reply) {
        if (dartListener != null) {
            dartListener.onCall(channel, call, reply);
        }
    }
}
