/*
 * Writes one message at debug level under the given tag.
 */
package internal;

import android.util.Log;

public final class TagLogger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
