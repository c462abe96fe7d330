// Stand-in for the Huawei push plugin's receiver factory, which no registry serves.
package com.huawei.hms.flutter.push.event

import android.content.BroadcastReceiver
import channel.ReceiverHost

interface CreateBroadcastReceiverCallback {
  fun createBroadcastReceiver(host: ReceiverHost): BroadcastReceiver
}
