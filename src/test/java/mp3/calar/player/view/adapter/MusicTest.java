/*
 * Exercises the local music list of MainActivity under Robolectric: search, the downloaded tab,
 * the per-track menu and the storage-permission flow with voice search. Each test starts through
 * launch or launchAndDenyPermission. These set the shared main and list fields that row and
 * openMenu read, so those helpers work only after one of them has run. answerPermission replays
 * the system's delivery of a permission result. mediaName reads the media store back, so the
 * checks cover files on disk and their rows together.
 */
package mp3.calar.player.view.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import mp3.calar.player.R;
import mp3.calar.player.host.App;
import mp3.calar.player.host.Host;
import mp3.calar.player.host.Screen;
import mp3.calar.player.model.LocaleMusic;
import mp3.calar.player.utils.PlayerPreferences;
import mp3.calar.player.view.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    @Rule
    public App app = new App();
    MainActivity main;
    RecyclerView list;

    void launch() throws Exception {
        main = App.launch();
        Screen.tapInDialog(R.id.okButton);
        list = main.findViewById(R.id.musicsRecycler);
        // The test goes on only once a track named Sabah.mp3 is on screen.
        assertTrue(Screen.shows(main, "Sabah.mp3"));
    }

    LocaleMusic row(int position) {
        // Reads the adapter's own list rather than the views, so rows that are not laid out work
        // too; the cast fails unless the list holds a LocaleMusicsAdapter.
        return ((LocaleMusicsAdapter) list.getAdapter()).musicList.get(position);
    }

    void openMenu(int position) {
        Screen.tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.playImage));
    }

    @Test
    public void searchFiltersByTitleAndDownloadedTabShowsTheConfiguredFolder() throws Exception {
        launch();
        ((EditText) main.findViewById(R.id.myMusicsSearchText)).setText("gece");
        // Lowercase gece matches Gece Yolu.mp3, so the filter ignores case; polling allows the
        // filter to land after the text change returns.
        assertTrue(Screen.waitFor(() -> list.getAdapter().getItemCount() == 1, 3000));
        assertEquals("Gece Yolu.mp3", row(0).getTitle());

        Screen.tap(main.findViewById(R.id.downloadedMusicsLayout));
        assertTrue(Screen.waitFor(() -> list.getAdapter().getItemCount() == 1 && row(0).getTitle().equals("Sabah.mp3"), 3000));
        // The downloaded tab keeps only tracks under Music/Indirilenler, here just Sabah.mp3.
        assertTrue(row(0).getPath().contains("/Music/Indirilenler/"));
    }

    @Test
    public void menuRenamesSharesAddsToPlaylistAndDeletes() throws Exception {
        launch();
        // The id and the file are taken before renaming; the media-store id must survive the
        // rename, because mediaName finds the row by it.
        LocaleMusic music = row(1);
        String id = music.getId();
        File old = new File(music.getPath());

        openMenu(1);
        Screen.tapInDialog(R.id.renameDialog);
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.inputText);
        // The box holds the title minus .mp3.
        assertEquals(music.getTitle(), input.getText() + ".mp3");
        input.setText("");
        // An empty name is refused, and ok leaves the dialog open.
        assertTrue(Screen.tapInDialog(R.id.okButton).isShowing());
        input.setText("Yeni Sarki");
        Screen.tapInDialog(R.id.okButton);
        assertFalse(old.exists());
        assertTrue(new File(old.getParent(), "Yeni Sarki.mp3").exists());
        assertEquals("Yeni Sarki.mp3", mediaName(id));
        // The renamed track stays at position 1.
        assertEquals("Yeni Sarki.mp3", row(1).getTitle());

        openMenu(1);
        Screen.tapInDialog(R.id.shareChoiceLayout);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(new File(old.getParent(), "Yeni Sarki.mp3")), share.getParcelableExtra(Intent.EXTRA_STREAM));

        openMenu(1);
        Screen.tapInDialog(R.id.addListLayout);
        // Three dialogs stack here: the menu, the playlist chooser returned by this call, and the
        // name box that createPlaylistLayout opens. After ok, the new playlist is the chooser's
        // first row, and tapping it adds the track.
        Dialog playlistDialog = Screen.tapInDialog(R.id.createPlaylistLayout);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.inputText)).setText("Favoriler");
        Screen.tapInDialog(R.id.okButton);
        RecyclerView playlists = playlistDialog.findViewById(R.id.listDialogRecycler);
        Screen.tap(playlists.findViewHolderForAdapterPosition(0).itemView);
        // Reads the playlists back from PlayerPreferences, which stores the track by its media id.
        PlayerPreferences preferences = PlayerPreferences.getInstance().init(main);
        assertEquals("Favoriler", preferences.getPlaylists().get(0).getAdi());
        assertEquals(id, preferences.getPlaylists().get(0).getMusicList().get(0).getId());

        openMenu(1);
        Screen.tapInDialog(R.id.deleteDialog);
        // Deleting leaves three tracks, removes the media-store row and also takes the track out
        // of the playlist.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(null, mediaName(id));
        assertTrue(preferences.getPlaylists().get(0).getMusicList().isEmpty());
    }

    /** Launches without the storage permission and denies the first request for it. */
    Application launchAndDenyPermission() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // With the permission denied, the launch makes a request, which answerPermission needs:
        // getLastRequestedPermission gives null when none was made.
        shadowOf(application).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = App.launch();
        Screen.tapInDialog(R.id.okButton);
        list = main.findViewById(R.id.musicsRecycler);
        answerPermission(main, PackageManager.PERMISSION_DENIED);
        return application;
    }

    @Test
    public void withoutPermissionItAsksAgainLoadsOnGrantAndTakesVoiceSearch() throws Exception {
        Application application = launchAndDenyPermission();
        // Without the permission, the explanation layout shows and no adapter is set.
        assertEquals(View.VISIBLE, main.findViewById(R.id.permissionLayout).getVisibility());
        assertEquals(null, list.getAdapter());

        Screen.tap(main.findViewById(R.id.letpermission));
        // The shadow grant comes before the answer, so permission checks made while handling the
        // result already see it granted.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answerPermission(main, PackageManager.PERMISSION_GRANTED);
        assertTrue(Screen.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 5000));
        assertEquals(View.GONE, main.findViewById(R.id.permissionLayout).getVisibility());

        Screen.tap(main.findViewById(R.id.micImage));
        ShadowActivity.IntentForResult voice = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.getAction());
        // Hands back a recognizer result of yaz; it goes into the search box and filters the list
        // to one track.
        shadowOf(main).receiveResult(voice.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("yaz"))));
        assertEquals("yaz", ((EditText) main.findViewById(R.id.myMusicsSearchText)).getText().toString());
        assertTrue(Screen.waitFor(() -> list.getAdapter().getItemCount() == 1, 3000));
    }

    @Test
    public void permissionGrantedInTheDownloadedTabLoadsTheDownloadedTracks() throws Exception {
        Application application = launchAndDenyPermission();
        // The tab is switched while the permission is still denied; after the grant, the load must
        // follow the selected tab and show only the downloaded track.
        Screen.tap(main.findViewById(R.id.downloadedMusicsLayout));
        Screen.settle(200);
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answerPermission(main, PackageManager.PERMISSION_GRANTED);
        assertTrue(Screen.waitFor(() -> list.getAdapter() != null, 5000));
        // The count is taken 500 ms after the adapter first appears, so any load still running has
        // finished.
        Screen.settle(500);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Sabah.mp3", row(0).getTitle());
    }

    /** The person's answer to the permission request, handed back as the system does. */
    static void answerPermission(Activity activity, int result) throws Exception {
        // Answers the last request the activity made; one result value is sent whatever number of
        // names it lists, so this fits requests for a single permission.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // dispatchRequestPermissionsResult is private in Activity and is reached by reflection; it
        // delivers the result the way the framework does, ending in onRequestPermissionsResult.
        Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
        dispatch.setAccessible(true);
        dispatch.invoke(activity, request.requestCode, answer);
        // Lets work posted by the result handler run.
        Screen.settle(200);
    }

    static String mediaName(String id) {
        // Gives the display name of the audio row with this id, or null once no row has it.
        try (Cursor cursor = Host.media.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_display_name"}, "_id=?", new String[]{id}, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
