// Stand-in for the Huawei push plugin's LocalNotificationClickEventReceiver, which no registry serves.
package com.huawei.hms.flutter.push.receiver.local

import channel.ReceiverHost
import com.huawei.hms.flutter.push.receiver.HostReceiver

class LocalNotificationClickEventReceiver(host: ReceiverHost) : HostReceiver(host)
