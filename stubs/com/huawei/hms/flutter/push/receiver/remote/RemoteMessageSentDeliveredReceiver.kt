// Stand-in for the Huawei push plugin's RemoteMessageSentDeliveredReceiver, which no registry serves.
package com.huawei.hms.flutter.push.receiver.remote

import channel.ReceiverHost
import com.huawei.hms.flutter.push.receiver.HostReceiver

class RemoteMessageSentDeliveredReceiver(host: ReceiverHost) : HostReceiver(host)
