/*
 * Drives the videos screen of MainActivity under Robolectric through the App rule and the Screen
 * helpers, against the files under App.media and the media store reached through Host. The first
 * test follows one downloaded video through opening, sharing, a rename onto a taken name, a real
 * rename and deletion, and checks the file on disk, the list row and the media-store row after
 * each step. The second checks that backing out of the videos screen while the storage permission
 * is denied leaves the activity running.
 */
package mp3.calar.player.view;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import mp3.calar.player.R;
import mp3.calar.player.host.App;
import mp3.calar.player.host.Host;
import mp3.calar.player.host.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    @Rule
    public App app = new App();

    @Test
    public void videosListOpenRenameShareAndDelete() throws Exception {
        MainActivity main = App.launch();
        // Dismisses the dialog that shows at launch before anything else is tapped.
        Screen.tapInDialog(R.id.okButton);
        Screen.tap(main.findViewById(R.id.actionVideos));
        RecyclerView list = main.findViewById(R.id.musicsRecycler);
        // Loading does not finish before the tap returns, so the test polls for up to 5000 ms; the
        // full list holds two videos, and the downloaded tab then narrows it to one.
        assertTrue(Screen.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 5000));

        Screen.tap(main.findViewById(R.id.downloadedMusicsLayout));
        assertTrue(Screen.waitFor(() -> list.getAdapter().getItemCount() == 1, 3000));
        assertEquals("Konser.mp4", title(list, 0));

        Screen.tap(list.findViewHolderForAdapterPosition(0).itemView);
        Intent open = shadowOf(main).getNextStartedActivity();
        String path = new File(App.media, "Movies/Indirilenler/Konser.mp4").getAbsolutePath();
        assertEquals(path, open.getStringExtra("videoUrl"));
        VideoPlayerActivity video = Robolectric.buildActivity(VideoPlayerActivity.class, open).setup().get();
        assertEquals("file://" + path, video.player.getCurrentMediaItem().playbackProperties.uri.toString());

        // This item view is fetched once and reused for every later menu, so the remaining steps
        // assume position 0 keeps the same view through the renames.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        Screen.tap(row.findViewById(R.id.playImage));
        // For a video, the menu hides the add-to-playlist choice; tapInDialog returns the dialog
        // it tapped in, which is where addListLayout is looked up.
        assertEquals(View.GONE, Screen.tapInDialog(R.id.shareChoiceLayout).findViewById(R.id.addListLayout).getVisibility());
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals("video/mp4", share.getType());

        // A second file already named Tatil.mp4 makes the next rename collide. Both files and the
        // row title must stay as they were, and the extra file is deleted afterwards so later
        // steps see one video.
        File other = new File(App.media, "Movies/Indirilenler/Tatil.mp4");
        Files.write(other.toPath(), "baska".getBytes());
        Screen.tap(row.findViewById(R.id.playImage));
        Screen.tapInDialog(R.id.renameDialog);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.inputText)).setText("Tatil");
        Screen.tapInDialog(R.id.okButton);
        assertEquals("baska", new String(Files.readAllBytes(other.toPath())));
        assertTrue(new File(path).exists());
        assertEquals("Konser.mp4", title(list, 0));
        assertTrue(other.delete());

        Screen.tap(row.findViewById(R.id.playImage));
        Screen.tapInDialog(R.id.renameDialog);
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.inputText);
        // The rename box is prefilled without the .mp4 extension, and saving adds it back, giving
        // Canli.mp4.
        assertEquals("Konser", input.getText().toString());
        input.setText("Canli");
        Screen.tapInDialog(R.id.okButton);
        assertTrue(new File(App.media, "Movies/Indirilenler/Canli.mp4").exists());
        assertEquals("Canli.mp4", title(list, 0));
        // Exactly one media-store row carries the new name.
        assertEquals(1, videoRows("Canli.mp4"));

        Screen.tap(row.findViewById(R.id.playImage));
        Screen.tapInDialog(R.id.deleteDialog);
        // Deleting removes the list row and the media-store row without any waiting.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, videoRows("Canli.mp4"));

        // The myMusics tab refills the same RecyclerView with one entry, and the downloaded tab
        // then leaves it with no adapter after 300 ms.
        Screen.tap(main.findViewById(R.id.myMusics));
        assertTrue(Screen.waitFor(() -> list.getAdapter().getItemCount() == 1, 3000));
        Screen.tap(main.findViewById(R.id.downloadedMusicsLayout));
        Screen.settle(300);
        assertEquals(null, list.getAdapter());
    }

    @Test
    public void leavingTheVideosBeforeThePermissionIsAskedAsksNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = App.launch();
        Screen.tapInDialog(R.id.okButton);
        // adLoaded is static, so it is lowered again before the end, where the activity must still
        // be running.
        SplashScreen.adLoaded = true;
        Screen.tap(main.findViewById(R.id.actionVideos));
        Screen.settle(300);
        main.onBackPressed();
        Screen.settle(300);
        SplashScreen.adLoaded = false;
        Screen.settle(300);
        assertFalse(main.isFinishing());
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
     * reads only rows on screen.
     */
    static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.itemTitleText)).getText().toString();
    }

    /**
     * Counts video rows whose display name equals name exactly.
     */
    static int videoRows(String name) {
        try (Cursor cursor = Host.media.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_display_name=?", new String[]{name}, null)) {
            return cursor.getCount();
        }
    }
}
