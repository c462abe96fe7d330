// Stand-in for the in-app webview plugin's browser activity, which no registry serves; only its
// insets listener F is kept.
package com.pichillilorenzo.flutter_inappwebview_android.in_app_browser

import android.app.Activity
import android.view.View
import insets.InsetsSnapshot

class InAppBrowserActivity : Activity() {
  companion object {
    // Pads the view by the system-bar insets and passes the insets on unchanged.
    @JvmStatic
    fun F(view: View, insets: InsetsSnapshot): InsetsSnapshot {
      val bars = insets.impl.systemInsets
      view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
      return insets
    }
  }
}
