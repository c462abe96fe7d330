package insets

import android.app.Activity
import android.os.Build
import android.view.WindowInsets

object WindowInsetsSnapshots {
    /**
     * The window's current insets, each as left, top, right and bottom, with [source] telling who
     * asked. Insets that the window does not have yet are null.
     */
    fun snapshot(activity: Activity, source: String): Map<String, Any?> {
        val insets = activity.window.decorView.rootWindowInsets
        // Before API 30 the window reports only its system-window insets, given as the system bars.
        if (insets == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            val bars =
                insets?.let {
                    sides(it.systemWindowInsetLeft, it.systemWindowInsetTop, it.systemWindowInsetRight, it.systemWindowInsetBottom)
                }
            return mapOf("source" to source, "systemBars" to bars, "ime" to null, "displayCutout" to null, "imeVisible" to null)
        }

        fun typed(type: Int) = insets.getInsets(type).let { sides(it.left, it.top, it.right, it.bottom) }
        return mapOf(
            "source" to source,
            "systemBars" to typed(WindowInsets.Type.systemBars()),
            "ime" to typed(WindowInsets.Type.ime()),
            "displayCutout" to typed(WindowInsets.Type.displayCutout()),
            "imeVisible" to insets.isVisible(WindowInsets.Type.ime()),
        )
    }

    private fun sides(left: Int, top: Int, right: Int, bottom: Int) =
        mapOf("left" to left, "top" to top, "right" to right, "bottom" to bottom)
}
