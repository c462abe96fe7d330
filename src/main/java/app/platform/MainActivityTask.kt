/*
 * Runs one UI-thread action for a platform channel call and replies through the held
 * MethodChannel.Result, with taskId choosing the action. Ids 0 and 1 call two activity helpers
 * that each return a flag and a detail text, 2 sends a window insets snapshot, 3 opens the
 * full-screen intent settings page, 4 clears the clipboard, 5 checks whether the clipboard holds
 * an image, and any other id reads the first image from it. In ids 0, 1, 4, 5 and the fallback,
 * caught errors still reply through success with false, a failure map or null, never through
 * result.error.
 */
package app.platform

import android.util.Log

import insets.WindowInsetsSnapshots

import io.flutter.plugin.common.MethodChannel

import net.tetatet.app.chat.MainActivity

/**
 * Work posted to the UI thread on behalf of a platform channel call; [taskId] selects the action.
 */
class MainActivityTask(
    val result: MethodChannel.Result,
    val activity: MainActivity,
    val taskId: Int,
) : Runnable {
    /**
     * Builds the same task as the primary constructor, with activity and result swapped in the
     * parameter list; the handler uses both orders, so both must keep producing an identical task.
     */
    constructor(
        activity: MainActivity,
        result: MethodChannel.Result,
        taskId: Int,
    ) : this(result, activity, taskId)

    override fun run() {
        when (taskId) {
            0 -> {
                try {
                    // A null detail is sent as an empty string, so the caller always finds a
                    // String under "detail".
                    val (ok, detail) = activity.openXiaomiAppPermissions()
                    result.success(mapOf("opened" to ok, "detail" to (detail ?: "")))
                } catch (e: Exception) {
                    // Exceptions still reply through success, with opened=false and the exception
                    // class name and message folded into detail.
                    result.success(
                        mapOf(
                            "opened" to false,
                            "detail" to "exception: ${e.javaClass.simpleName} ${e.message}",
                        ),
                    )
                }
            }
            1 -> {
                try {
                    // Uses the same reply shape and exception handling as id 0; only the activity
                    // helper differs.
                    val (ok, detail) = activity.openXiaomiAutostart()
                    result.success(mapOf("opened" to ok, "detail" to (detail ?: "")))
                } catch (e: Exception) {
                    result.success(
                        mapOf(
                            "opened" to false,
                            "detail" to "exception: ${e.javaClass.simpleName} ${e.message}",
                        ),
                    )
                }
            }
            2 -> {
                val snapshot =
                    WindowInsetsSnapshots.snapshot(
                        activity,
                        "dart",
                    )
                result.success(snapshot)
            }
            3 -> {
                // The settings action exists only from API 34 (UPSIDE_DOWN_CAKE); older releases
                // answer false without trying. A true reply only means the screen was started, not
                // that the user changed anything.
                val opened =
                    if (android.os.Build.VERSION.SDK_INT >=
                        android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                    ) {
                        try {
                            val intent =
                                android.content.Intent(
                                    android.provider
                                        .Settings
                                        .ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT,
                                ).apply {
                                    // The package: URI opens the settings entry for this app
                                    // rather than the general list.
                                    data =
                                        android.net.Uri
                                            .parse("package:${activity.packageName}")
                                    addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                            activity.startActivity(intent)
                            true
                        } catch (_: android.content.ActivityNotFoundException) {
                            false
                        }
                    } else {
                        false
                    }
                result.success(opened)
            }
            4 -> {
                try {
                    // clearPrimaryClip exists from API 28 (P); on older releases the reply is
                    // false and the clipboard is left as it is.
                    if (android.os.Build.VERSION.SDK_INT >=
                        android.os.Build.VERSION_CODES.P
                    ) {
                        val cm =
                            activity.getSystemService(
                                android.content.Context.CLIPBOARD_SERVICE,
                            ) as android.content.ClipboardManager
                        cm.clearPrimaryClip()
                        result.success(true)
                    } else {
                        result.success(false)
                    }
                } catch (e: Exception) {
                    // Any failure, including the clipboard service cast, is logged and answered as
                    // false.
                    Log.w("MainActivity", "clearClipboard failed", e)
                    result.success(false)
                }
            }
            5 -> {
                try {
                    val cm =
                        activity.getSystemService(
                            android.content.Context.CLIPBOARD_SERVICE,
                        ) as android.content.ClipboardManager
                    val desc = cm.primaryClipDescription
                    val hasImage = desc != null && desc.hasMimeType("image/*")
                    result.success(hasImage)
                } catch (e: Exception) {
                    Log.w("MainActivity", "clipboardHasImage failed", e)
                    result.success(false)
                }
            }
            else -> {
                try {
                    val cm =
                        activity.getSystemService(
                            android.content.Context.CLIPBOARD_SERVICE,
                        ) as android.content.ClipboardManager
                    // This branch serves every id outside 0 to 5; the handler sends 6 for
                    // getClipboardImage.
                    val clip = cm.primaryClip
                    var items: Map<String, Any?>? = null
                    if (clip != null) {
                        // Return the first clip item that is a non-empty image.
                        for (i in 0 until clip.itemCount) {
                            // Items without a URI, URIs whose type the resolver cannot tell, and
                            // non-image types are skipped. For example, a clip of [text item,
                            // image/png URI] skips item 0 and returns the PNG from item 1.
                            val uri =
                                clip.getItemAt(i).uri
                                    ?: continue
                            val mime =
                                activity.contentResolver.getType(
                                    uri,
                                ) ?: continue
                            if (!mime.startsWith("image/")) continue
                            // The whole stream is read into memory. A stream that cannot be
                            // opened, or one that yields zero bytes, lets the loop move on to the
                            // next item.
                            val bytes =
                                activity.contentResolver
                                    .openInputStream(uri)
                                    ?.use { s ->
                                        s.readBytes()
                                    }
                            if (bytes != null && bytes.isNotEmpty()) {
                                items =
                                    mapOf(
                                        "bytes" to bytes,
                                        "mime" to mime,
                                    )
                                break
                            }
                        }
                    }
                    // Replies with a map of "bytes" and "mime", or with null when the clip is
                    // absent or no item qualified.
                    result.success(items)
                } catch (e: Exception) {
                    // Failures such as a refused read are logged and answered as null, the same
                    // reply as when there is no image.
                    Log.w("MainActivity", "getClipboardImage failed", e)
                    result.success(null)
                }
            }
        }
    }
}
