/*
 * Checks that a push handled by NotificationExtenderBareBonesExample posts a notification only
 * while PlayerPreferences has notifications enabled. receive starts the service with title and
 * body extras and returns every notification the shadow NotificationManager has recorded.
 */
package mp3.calar.player.networking;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import mp3.calar.player.utils.PlayerPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    static List<Notification> receive() {
        Intent push = new Intent().putExtra("title", "Yeni şarkılar").putExtra("body", "Haftanın listesi hazır");
        // create then startCommand, with flags 0 and start id 1, runs onCreate and onStartCommand
        // synchronously, so the notification exists when the call returns.
        Robolectric.buildService(NotificationExtenderBareBonesExample.class, push).create().startCommand(0, 1);
        // The recorded list builds up within a test. Expecting exactly one after the second push
        // proves the disabled push posted none.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushShowsOnlyWhileNotificationsAreEnabled() {
        // The preference is set before each push, because the service decides whether to post as
        // it handles the push.
        PlayerPreferences.getInstance().init(RuntimeEnvironment.getApplication()).setNotificationEnabled(false);
        assertTrue(receive().isEmpty());

        PlayerPreferences.getInstance().init(RuntimeEnvironment.getApplication()).setNotificationEnabled(true);
        List<Notification> shown = receive();
        assertEquals(1, shown.size());
        assertEquals("Yeni şarkılar", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Haftanın listesi hazır", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
