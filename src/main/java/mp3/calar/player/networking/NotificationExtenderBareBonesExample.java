/*
 * Intercepts each OneSignal push before display and shows it only when the notification preference
 * stored in PlayerPreferences is on.
 */
package mp3.calar.player.networking;

import androidx.core.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import mp3.calar.player.utils.PlayerPreferences;

public class NotificationExtenderBareBonesExample extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult notif) {
        boolean isEnabled = PlayerPreferences.getInstance().init(NotificationExtenderBareBonesExample.this).isNotificationEnabled();
        if (isEnabled) {
            // Display the notification with override settings
            OverrideSettings overrideSettings = new OverrideSettings();
            // passThrough hands the builder back untouched, so the displayed notification keeps
            // OneSignal's default settings.
            overrideSettings.extender = NotificationExtenderBareBonesExample::passThrough ;

            displayNotification(overrideSettings);
        } else {
            // Returning true marks the push as handled, so OneSignal does not show it while
            // notifications are disabled.
            return true;
             }

        return false;
    }

    private static NotificationCompat.Builder passThrough(NotificationCompat.Builder builder) {
        return builder;
    }
}
