// Stand-in for the Huawei push plugin's receivers, which no registry serves: each passes what it
// receives on to its host.
package com.huawei.hms.flutter.push.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import channel.ReceiverHost

open class HostReceiver(val host: ReceiverHost) : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) = host.onReceive(context, intent)
}

class TokenReceiver(host: ReceiverHost) : HostReceiver(host)

class MultiSenderTokenReceiver(host: ReceiverHost) : HostReceiver(host)

class RemoteDataMessageReceiver(host: ReceiverHost) : HostReceiver(host)
