/*
 * Robolectric tests for launch. With the configuration file present, MainActivity gets a Config
 * and shows the pro button and the announcement. Without the file it opens with no Config, no pro
 * button and no dialog. The four-track music list loads either way.
 */
package mp3.calar.player.view;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.RecyclerView;

import mp3.calar.player.R;
import mp3.calar.player.host.App;
import mp3.calar.player.host.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public App app = new App();

    @Test
    public void launcherLoadsConfigAndShowsMusic() throws Exception {
        MainActivity main = App.launch();

        assertNotNull(main.getConfig());
        assertEquals("/Indirilenler", main.getConfig().getMuziklerYolu());
        // The splash screen has already closed by the time App.launch returns the main activity.
        assertFalse(SplashScreen.isShowing);
        assertEquals(View.VISIBLE, main.proImage.getVisibility());
        assertTrue(Screen.shows(main, "Sabah.mp3"));
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.musicsRecycler)).getAdapter().getItemCount());
        assertTrue(Screen.texts(main).contains("Hoş geldiniz! Yenilikler sitemizde."));
    }

    @Test
    public void withoutDatabaseMainOpensWithoutConfig() throws Exception {
        // Deleting the file must succeed, so the launch runs with no configuration.
        assertTrue(App.database.delete());
        MainActivity main = App.launch();

        assertNull(main.getConfig());
        assertEquals(View.GONE, main.proImage.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(Screen.shows(main, "Sabah.mp3"));
    }
}
