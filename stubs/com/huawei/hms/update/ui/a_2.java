// Stand-in for platform calls outlined into a library that no registry serves: each makes one of
// the app's call notification channels.
package com.huawei.hms.update.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class a_2 {
    public static NotificationChannel A() {
        return new NotificationChannel("incoming_calls", "Incoming calls", NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel C() {
        return new NotificationChannel("ongoing_calls", "Ongoing calls", NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel D() {
        return new NotificationChannel("missed_calls", "Missed calls", NotificationManager.IMPORTANCE_DEFAULT);
    }
}
