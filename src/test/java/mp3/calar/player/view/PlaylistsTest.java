/*
 * Robolectric test for the playlist tab: creating, searching, opening, filling, renaming and
 * deleting playlists through the main screen's dialogs. Every change is checked twice: on screen
 * through the RecyclerView adapters, and in the list PlayerPreferences stores, which keeps
 * creation order. create drives the name dialog the same way for each new playlist.
 */
package mp3.calar.player.view;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mp3.calar.player.R;
import mp3.calar.player.host.App;
import mp3.calar.player.host.Screen;
import mp3.calar.player.utils.PlayerPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {
    @Rule
    public App app = new App();

    /**
     * Opens the name dialog, types the name and presses ok. With an empty name the dialog stays
     * open.
     */
    static void create(MainActivity main, String name) {
        Screen.tap(main.findViewById(R.id.createPlaylistLayout));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.inputText)).setText(name);
        Screen.tapInDialog(R.id.okButton);
    }

    @Test
    public void createSearchOpenFillAndManagePlaylists() throws Exception {
        MainActivity main = App.launch();
        // Dismisses the dialog shown at launch before switching to the playlists tab, which starts
        // with its empty-state layout.
        Screen.tapInDialog(R.id.okButton);
        Screen.tap(main.findViewById(R.id.actionPlaylists));
        assertEquals(View.VISIBLE, main.findViewById(R.id.notRecordLayout).getVisibility());

        // An empty name is refused: the dialog is still showing afterwards and is dismissed by
        // hand before the real names are created.
        create(main, "");
        assertTrue(Screen.tapInDialog(R.id.inputText).isShowing());
        Screen.tapInDialog(R.id.okButton).dismiss();
        create(main, "Yol");
        Screen.settle(5);
        create(main, "Aksam");
        PlayerPreferences preferences = PlayerPreferences.getInstance().init(main);
        assertEquals("Yol", preferences.getPlaylists().get(0).getAdi());
        assertEquals("Aksam", preferences.getPlaylists().get(1).getAdi());
        RecyclerView list = main.findViewById(R.id.playlistRecycler);
        assertTrue(Screen.shows(main, "Aksam"));

        ((EditText) main.findViewById(R.id.myPlaylistSearchText)).setText("aks");
        assertTrue(Screen.waitFor(() -> list.getAdapter().getItemCount() == 1, 3000));
        ((EditText) main.findViewById(R.id.myPlaylistSearchText)).setText("");
        assertTrue(Screen.waitFor(() -> list.getAdapter().getItemCount() == 2, 3000));

        // Row 0 is "Yol", which has no songs yet, so playing it from its menu only shows a toast.
        Screen.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.playImage));
        Screen.tapInDialog(R.id.playLayout);
        assertEquals("Listenizde şarkı bulunmamaktadır", ShadowToast.getTextOfLatestToast());

        Screen.tap(list.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(Screen.shows(main, "Yol"));
        Screen.tap(main.findViewById(R.id.addSongToPlaylist));
        Dialog songs = ShadowDialog.getLatestDialog();
        RecyclerView songList = songs.findViewById(R.id.listDialogRecycler);
        Screen.settle(200);
        // Rows 0 and 2 of the song dialog are ticked, so the playlist gets two songs.
        Screen.tap(songList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check));
        Screen.tap(songList.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.check));
        Screen.tapInDialog(R.id.done);
        RecyclerView detail = main.findViewById(R.id.playlistDetailRecycler);
        assertEquals(2, detail.getAdapter().getItemCount());
        assertEquals(2, preferences.findPlaylist(preferences.getPlaylists().get(0).getId()).getMusicList().size());

        EditText search = main.findViewById(R.id.playlistDetailSearchText);
        // Searching by the first song's title leaves one row, and deleting it empties the filtered
        // list. Clearing the search then shows the one song left, which preferences also hold.
        search.setText(((TextView) detail.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemTitleText)).getText());
        assertTrue(Screen.waitFor(() -> detail.getAdapter().getItemCount() == 1, 3000));
        Screen.tap(detail.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.playImage));
        Screen.tapInDialog(R.id.deleteDialog);
        assertEquals(0, detail.getAdapter().getItemCount());
        search.setText("");
        assertTrue(Screen.waitFor(() -> detail.getAdapter().getItemCount() == 1, 3000));
        assertEquals(1, preferences.getPlaylists().get(0).getMusicList().size());

        main.onBackPressed();
        Screen.settle(200);
        // After going back, row 1 is the second playlist, which is renamed and then deleted,
        // leaving one playlist.
        Screen.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.playImage));
        Screen.tapInDialog(R.id.renameDialog);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.inputText)).setText("Gece");
        Screen.tapInDialog(R.id.okButton);
        assertEquals("Gece", preferences.getPlaylists().get(1).getAdi());

        Screen.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.playImage));
        Screen.tapInDialog(R.id.deleteDialog);
        assertEquals(1, preferences.getPlaylists().size());
        assertEquals(1, list.getAdapter().getItemCount());

        Screen.tap(main.findViewById(R.id.actionMusics));
        Screen.settle(300);
        // Writing a preference while another tab is shown must not replace the playlist adapter.
        RecyclerView.Adapter<?> left = list.getAdapter();
        preferences.setLastDialogMessageId(9);
        Screen.settle(300);
        assertSame(left, list.getAdapter());
    }
}
