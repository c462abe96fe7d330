package channel

import android.content.Context
import android.content.Intent

// Where a push receiver passes on each broadcast it receives.
interface ReceiverHost {
  fun onReceive(context: Context, intent: Intent)
}
