/*
 * Robolectric tests for opening an audio file from another app. MainActivity is built with a view
 * intent and shows a loading dialog. It then either starts PlayerActivity with the chosen track
 * and the whole library as the list, or shows a cannot-play toast. openedPlayer runs the success
 * path and returns the player intent for the test to inspect.
 */
package mp3.calar.player.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import mp3.calar.player.R;
import mp3.calar.player.host.App;
import mp3.calar.player.host.Screen;
import mp3.calar.player.model.LocaleMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenFileTest {
    @Rule
    public App app = new App();

    /**
     * Finds the loading dialog by its message among all dialogs shown so far, including hidden
     * ones, so a test can still check it after it closes. Returns null if it never appeared.
     */
    static Dialog loading() {
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.findViewById(R.id.messageText) != null
                && ((TextView) dialog.findViewById(R.id.messageText)).getText().toString().equals("Müzik açılıyor…")).findFirst().orElse(null);
    }

    static Intent openedPlayer(Uri uri) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        assertNotNull(loading());
        // A one-element array lets the wait lambda store the intent, because a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        assertTrue(Screen.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 5000));
        assertEquals(PlayerActivity.class.getName(), next[0].getComponent().getClassName());
        // The library holds four tracks, and all of them go along as Others whichever one was
        // opened.
        assertEquals(4, next[0].getParcelableArrayListExtra("Others").size());
        return next[0];
    }

    @Test
    public void audioFileFromAnotherAppOpensThePlayerWithTheWholeList() {
        File file = new File(App.media, "Music/Yaz Gunu.mp3");
        LocaleMusic music = openedPlayer(Uri.fromFile(file)).getParcelableExtra("LocaleMusic");
        assertEquals(file.getAbsolutePath(), music.getPath());

        // The same track is then opened through its media store id instead of a file path and must
        // resolve to the same file.
        String id = music.getId();
        music = openedPlayer(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)).getParcelableExtra("LocaleMusic");
        assertEquals(file.getAbsolutePath(), music.getPath());
    }

    @Test
    public void aFileOrIntentWithNoTrackOfTheLibrarySaysItCannotPlay() {
        // A path that matches no library track fails with the toast, and the loading dialog must
        // be hidden again.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(App.media, "Music/Yok.mp3")))).setup();
        assertTrue(Screen.waitFor(() -> "Bu müzik oynatılamıyor.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(loading().isShowing());

        ShadowToast.reset();
        ShadowDialog.reset();
        // A view intent with no data at all fails the same way. The activity keeps working
        // afterwards, and a pro tap with a network does not finish it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW).putExtra("isPro", false)).setup().get();
        assertTrue(Screen.waitFor(() -> "Bu müzik oynatılamıyor.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(loading().isShowing());
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Screen.tap(main.proImage);
        assertFalse(main.isFinishing());
    }
}
