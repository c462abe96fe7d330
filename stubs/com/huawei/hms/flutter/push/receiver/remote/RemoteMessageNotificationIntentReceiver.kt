// Stand-in for the Huawei push plugin's RemoteMessageNotificationIntentReceiver, which no registry serves.
package com.huawei.hms.flutter.push.receiver.remote

import channel.ReceiverHost
import com.huawei.hms.flutter.push.receiver.HostReceiver

class RemoteMessageNotificationIntentReceiver(host: ReceiverHost) : HostReceiver(host)
