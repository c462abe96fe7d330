// Stand-in for the Huawei push plugin's NotificationOpenEventReceiver, which no registry serves.
package com.huawei.hms.flutter.push.receiver.common

import channel.ReceiverHost
import com.huawei.hms.flutter.push.receiver.HostReceiver

class NotificationOpenEventReceiver(host: ReceiverHost) : HostReceiver(host)
