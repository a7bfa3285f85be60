/*
 * Robolectric test for the play queue panel of PlayerActivity. The panel lists the tracks after
 * the current one, lets a row be dragged by its handle to reorder the service's queue, and plays a
 * tapped row. touch feeds raw motion events to the RecyclerView, so the drag goes through the
 * list's own touch handling. title reads a row's text.
 */
package mp3.calar.player.view;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import mp3.calar.player.R;
import mp3.calar.player.host.App;
import mp3.calar.player.host.Host;
import mp3.calar.player.host.Screen;
import mp3.calar.player.media.PlayerService;
import mp3.calar.player.model.LocaleMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QueueTest {
    @Rule
    public App app = new App();

    /**
     * Stamps the event with the current uptime and recycles it after dispatch.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.queueItemTitle)).getText().toString();
    }

    @Test
    public void queueShowsUpcomingSongsReordersByDragAndPlaysATappedOne() throws Exception {
        MainActivity main = App.launch();
        Screen.tapInDialog(R.id.okButton);
        RecyclerView songs = main.findViewById(R.id.musicsRecycler);
        Screen.tap(songs.findViewHolderForAdapterPosition(0).itemView);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        PlayerService service = Host.service.get();
        assertTrue(Screen.waitFor(() -> service.getPlayer().isPlaying(), 5000));
        // before is the queue as first played. Row 0 is the current track, so the panel shows the
        // other three, starting with before.get(1).
        List<LocaleMusic> before = service.getQueue();
        Screen.tap(player.findViewById(R.id.playerPlay));
        assertTrue(Screen.waitFor(() -> !service.getPlayer().isPlaying(), 2000));

        Screen.tap(player.findViewById(R.id.playerQueue));
        RecyclerView queue = player.findViewById(R.id.queueRecycler);
        assertEquals(3, queue.getAdapter().getItemCount());
        assertEquals(before.get(1).getTitle(), title(queue, 0));

        View first = queue.findViewHolderForAdapterPosition(0).itemView;
        View handle = first.findViewById(R.id.order);
        // The touch starts on the row's drag handle, in the list's coordinates, at the row's
        // vertical middle.
        float x = first.getLeft() + handle.getLeft() + handle.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        touch(queue, MotionEvent.ACTION_DOWN, x, y);
        // Ten moves of 0.15 row height each carry the row 1.5 rows down, with a pause after each
        // so the list can process them. The dragged row passes the next one, so queue items 1 and
        // 2 trade places.
        for (int step = 1; step <= 10; step++) {
            touch(queue, MotionEvent.ACTION_MOVE, x, y + step * first.getHeight() * 0.15f);
            Screen.settle(20);
        }
        touch(queue, MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.5f);
        Screen.settle(300);
        assertEquals(before.get(2).getTitle(), service.getQueue().get(1).getTitle());
        assertEquals(before.get(1).getTitle(), service.getQueue().get(2).getTitle());

        // Reordering leaves the current track alone. Panel row 2 is queue item 3, untouched by the
        // swap, and tapping it plays that track.
        assertEquals(before.get(0).getTitle(), service.getCurrentMusic().getTitle());
        Screen.tap(queue.findViewHolderForAdapterPosition(2).itemView);
        assertTrue(Screen.waitFor(() -> service.getCurrentMusic().getTitle().equals(before.get(3).getTitle()), 5000));

        // Closing the panel pops it off the fragment back stack.
        Screen.tap(player.findViewById(R.id.close));
        assertEquals(0, player.getSupportFragmentManager().getBackStackEntryCount());
    }
}
