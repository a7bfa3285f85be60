/*
 * Stand-in for OneSignal 3's NotificationExtenderService (the served one is built on the
 * pre-androidx support library; the push server is not rebuilt). Started with a received push as
 * the extras "title" and "body", it calls onNotificationProcessing; displayNotification posts that
 * push as a notification with the extender applied.
 */
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public abstract class NotificationExtenderService extends Service {
    public static final String CHANNEL_ID = "onesignal";
    private OSNotificationReceivedResult received;
    private int notificationId;

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            received = new OSNotificationReceivedResult(intent.getStringExtra("title"), intent.getStringExtra("body"));
            notificationId = startId;
            // The returned flag is ignored, so nothing shows unless displayNotification is called;
            // OneSignal 3 shows its own notification when the method returns false.
            onNotificationProcessing(received);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected void displayNotification(OverrideSettings overrideSettings) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(received.title)
                .setContentText(received.body)
                .setAutoCancel(true);
        if (overrideSettings != null && overrideSettings.extender != null)
            builder.extend(overrideSettings.extender);
        manager.notify(notificationId, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
