package plugin

import android.content.Context

// A reply callback: send keeps the message in reply, where the caller that handed it in reads it.
open class ResultCallback(val context: Context, val kind: Int) {
  var reply: Any? = null

  open fun send(message: Any?) {
    reply = message
  }
}
