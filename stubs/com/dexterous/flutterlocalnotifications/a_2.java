// Stand-in for platform calls outlined into the local-notifications plugin, which no registry
// serves: the ringtone sound and vibration of a call channel.
package com.dexterous.flutterlocalnotifications;

import android.app.NotificationChannel;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.VibrationEffect;

public final class a_2 {
    public static void A(NotificationChannel channel) {
        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE),
                new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .build());
    }

    public static void D(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    /** The waveform of pattern, repeating from its start. */
    public static VibrationEffect e(long[] pattern) {
        return VibrationEffect.createWaveform(pattern, 0);
    }
}
