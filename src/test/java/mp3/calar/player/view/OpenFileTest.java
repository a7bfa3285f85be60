package mp3.calar.player.view;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import mp3.calar.player.R;
import mp3.calar.player.host.App;
import mp3.calar.player.host.Screen;
import mp3.calar.player.model.LocaleMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenFileTest {
    @Rule
    public App app = new App();

    static Intent openedPlayer(Uri uri) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.findViewById(R.id.messageText) != null
                && ((TextView) dialog.findViewById(R.id.messageText)).getText().toString().equals("Müzik açılıyor…")));
        Intent[] next = new Intent[1];
        assertTrue(Screen.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 5000));
        assertEquals(PlayerActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(4, next[0].getParcelableArrayListExtra("Others").size());
        return next[0];
    }

    @Test
    public void audioFileFromAnotherAppOpensThePlayerWithTheWholeList() {
        File file = new File(App.media, "Music/Yaz Gunu.mp3");
        LocaleMusic music = openedPlayer(Uri.fromFile(file)).getParcelableExtra("LocaleMusic");
        assertEquals(file.getAbsolutePath(), music.getPath());

        String id = music.getId();
        music = openedPlayer(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)).getParcelableExtra("LocaleMusic");
        assertEquals(file.getAbsolutePath(), music.getPath());
    }
}
