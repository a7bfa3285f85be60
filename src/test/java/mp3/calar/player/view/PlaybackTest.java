/*
 * Robolectric tests for playback through PlayerService: a tapped row starts the service's player
 * with the whole list as queue, and the player screen, mini player and notification follow the
 * current track. The tests drive controls on a PlayerActivity built from the intent MainActivity
 * started. They read results from the service held in Host.service and from PlayerPreferences. The
 * second test recreates the service to check what survives a restart: repeat and shuffle modes and
 * the last song. Player states are polled with Screen.waitFor instead of being asserted right
 * after a tap.
 */
package mp3.calar.player.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mp3.calar.player.R;
import mp3.calar.player.host.App;
import mp3.calar.player.host.Host;
import mp3.calar.player.host.Screen;
import mp3.calar.player.media.PlayerService;
import mp3.calar.player.media.PlayerServiceConnector;
import mp3.calar.player.utils.PlayerPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    @Rule
    public App app = new App();

    @Test
    public void tappedTrackPlaysWithTheListAsQueueAndTheScreensFollowIt() throws Exception {
        MainActivity main = App.launch();
        RecyclerView list = main.findViewById(R.id.musicsRecycler);
        assertTrue(Screen.shows(main, "Sabah.mp3"));
        // Row 1 is tapped, so the queue holds all four rows and the player starts at window index
        // 1.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Robolectric records started activities without launching them, so PlayerActivity is
        // built from the intent MainActivity recorded.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        PlayerService service = Host.service.get();

        assertTrue(Screen.waitFor(() -> service.getPlayer().isPlaying(), 5000));
        assertEquals(4, service.getQueue().size());
        assertEquals(1, service.getPlayer().getCurrentWindowIndex());
        String title = service.getCurrentMusic().getTitle();
        assertEquals(title, ((TextView) player.findViewById(R.id.playerTitle)).getText().toString());
        // While a track plays, the mini player shows the current title with a suffix added.
        assertEquals(title + " çalıyor", main.miniPlayerTitle.getText().toString());
        assertTrue(Screen.waitFor(() -> ((android.widget.SeekBar) player.findViewById(R.id.playerSeekBar)).getProgress() > 0, 5000));
        Notification notification = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));

        // The play button toggles, so on a playing track it pauses.
        Screen.tap(player.findViewById(R.id.playerPlay));
        assertTrue(Screen.waitFor(() -> !service.getPlayer().isPlaying(), 2000));
        int at = service.getPlayer().getCurrentWindowIndex();
        player.findViewById(R.id.playerNext).performClick();
        assertTrue(Screen.waitFor(() -> service.getPlayer().getCurrentWindowIndex() == at + 1, 5000));
        assertTrue(Screen.waitFor(() -> ((TextView) player.findViewById(R.id.playerTitle)).getText().toString()
                .equals(service.getQueue().get(at + 1).getTitle()), 5000));
        player.findViewById(R.id.playerPrevious).performClick();
        assertTrue(Screen.waitFor(() -> service.getPlayer().getCurrentWindowIndex() == at, 5000));
        android.widget.SeekBar seek = player.findViewById(R.id.playerSeekBar);
        // The bar's maximum is 20, so a tap at three quarters of its width asks for about 15 of
        // 20. The check accepts any position from 14000 ms on.
        assertEquals(20, seek.getMax());
        // A down and an up at the same point make a tap on the bar, not a drag.
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP})
            seek.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, seek.getWidth() * 0.75f, seek.getHeight() / 2f, 0));
        Screen.settle(300);
        assertTrue(String.valueOf(service.getPlayer().getCurrentPosition()), service.getPlayer().getCurrentPosition() >= 14000);

        player.findViewById(R.id.playerShuffle).performClick();
        player.findViewById(R.id.playerRepeat).performClick();
        Screen.settle(300);
        assertTrue(service.getPlayer().getShuffleModeEnabled());
        // One tap on the repeat toggle sets repeat mode 1. Both modes are also written to
        // preferences.
        assertEquals(1, service.getPlayer().getRepeatMode());
        assertTrue(((android.widget.ToggleButton) player.findViewById(R.id.playerShuffle)).isChecked());
        assertTrue(((android.widget.ToggleButton) player.findViewById(R.id.playerRepeat)).isChecked());
        PlayerPreferences preferences = PlayerPreferences.getInstance().init(main);
        assertTrue(preferences.isMixedMode());
        assertTrue(preferences.isRepeat());

        Screen.tap(main.miniPlayer);
        PlayerActivity again = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(Screen.waitFor(() -> ((TextView) again.findViewById(R.id.playerTitle)).getText().toString()
                .equals(service.getCurrentMusic().getTitle()), 3000));
        // The notification's content intent goes through SplashScreen. App.open returns the
        // MainActivity it leads to, which forwards straight to PlayerActivity.
        Intent fromNotification = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity reopened = App.open(Robolectric.buildActivity(SplashScreen.class, fromNotification).setup().get());
        assertEquals(PlayerActivity.class.getName(), shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());

        // Pausing and then stopping through the connector makes the service stop itself.
        PlayerServiceConnector.pause();
        PlayerServiceConnector.stopPlayback();
        Screen.settle(300);
        assertFalse(service.getPlayer().isPlaying());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void unreadableFileIsSkippedModesAndLastSongAreKeptAndStopEndsTheService() throws Exception {
        MainActivity main = App.launch();
        RecyclerView list = main.findViewById(R.id.musicsRecycler);
        assertTrue(Screen.shows(main, "Sabah.mp3"));
        PlayerService service = Host.service.get();
        // Overwriting one track with a few text bytes makes it unplayable. Its row is then found
        // by title instead of by a fixed position.
        java.nio.file.Files.write(new java.io.File(App.media, "Music/Gece Yolu.mp3").toPath(), "bozuk".getBytes());
        int position = -1;
        for (int i = 0; i < 4; i++)
            if (((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.itemTitleText)).getText().toString().equals("Gece Yolu.mp3"))
                position = i;
        Screen.tap(list.findViewHolderForAdapterPosition(position).itemView);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The unreadable track is skipped, so playback must land on the row after it, and that
        // track is saved as the last song.
        int next = position + 1;
        assertTrue(Screen.waitFor(() -> service.getPlayer().isPlaying() && service.getPlayer().getCurrentWindowIndex() == next, 5000));
        assertEquals(service.getCurrentMusic().getPath(), PlayerPreferences.getInstance().init(main).getLastMusic().getPath());

        Screen.tap(player.findViewById(R.id.playerRepeat));
        Notification notification = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The notification's Stop action is found by its title and its pending intent is sent, as
        // a tap on it would.
        for (Notification.Action action : notification.actions)
            if (action.title.toString().equals("Stop")) action.actionIntent.send();
        Screen.settle(300);
        assertTrue(shadowOf(service).isStoppedBySelf());

        // A new service reads repeat mode 1 back, while shuffle stays off because it was never
        // turned on in this test.
        Host.service.destroy();
        Host.service = Robolectric.buildService(PlayerService.class).create();
        assertEquals(1, Host.service.get().getPlayer().getRepeatMode());
        assertFalse(Host.service.get().getPlayer().getShuffleModeEnabled());

        // Turning shuffle on and recreating the service again shows both modes kept.
        Host.service.get().toggleShuffle();
        Host.service.destroy();
        Host.service = Robolectric.buildService(PlayerService.class).create();
        PlayerService restarted = Host.service.get();
        assertEquals(1, restarted.getPlayer().getRepeatMode());
        assertTrue(restarted.getPlayer().getShuffleModeEnabled());
        // Play-pause on the restarted service resumes the saved last song, the same one the first
        // service was playing.
        restarted.onNotificationPosted(PlayerService.NOTIFICATION_ID, new Notification(), true);
        restarted.togglePlayPause();
        assertTrue(Screen.waitFor(() -> restarted.getPlayer().isPlaying(), 5000));
        assertEquals(service.getCurrentMusic().getPath(), restarted.getCurrentMusic().getPath());
    }
}
