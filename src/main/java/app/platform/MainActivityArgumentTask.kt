/*
 * Runs one posted platform-channel action: id 1 replies with the window's insets, id 2 puts an
 * image file on the clipboard, and any other id removes that file's image from the clipboard. The
 * clipboard paths answer only true or false. Exceptions are logged and reported as false, never as
 * a channel error.
 */
package app.platform

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.util.Log

import androidx.core.content.FileProvider

import insets.WindowInsetsSnapshots

import io.flutter.plugin.common.MethodChannel

import java.io.File

import net.tetatet.app.chat.MainActivity

/**
 * Work posted to the UI thread for a platform channel call that carries one argument; [taskId]
 * selects the action.
 */
class MainActivityArgumentTask(
    val activity: MainActivity,
    val argument: String?,
    val result: MethodChannel.Result,
    val taskId: Int,
) : Runnable {
    override fun run() {
        when (taskId) {
            // A null argument becomes an empty source string.
            1 -> result.success(WindowInsetsSnapshots.snapshot(activity, argument.orEmpty()))
            else -> {
                try {
                    val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val file = argument?.let { File(it) }
                    // A null path, a missing file or a directory answers false before the
                    // clipboard is touched.
                    if (file == null || !file.isFile) {
                        result.success(false)
                        return
                    }
                    // A file outside the provider's configured paths makes this throw, which lands
                    // in the catch and answers false.
                    val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", file)
                    if (taskId == 2) {
                        cm.setPrimaryClip(ClipData.newUri(activity.contentResolver, "image", uri))
                        result.success(true)
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                        cm.primaryClip?.getItemAt(0)?.uri == uri
                    ) {
                        // Only the clip made from this file is cleared; another app's clip stays.
                        cm.clearPrimaryClip()
                        result.success(true)
                    } else {
                        // Below API 28, or when the clip holds any other URI, nothing is cleared.
                        result.success(false)
                    }
                } catch (e: Exception) {
                    Log.w("MainActivity", "clipboard image task $taskId failed", e)
                    result.success(false)
                }
            }
        }
    }
}
