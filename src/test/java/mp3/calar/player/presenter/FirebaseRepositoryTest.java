/*
 * Gives FirebaseRepository a JSON file as its database and records what its config and
 * announcement callbacks answer. database wraps a config object under "Config" in a temporary file
 * and points FirebaseDatabase.FILE_PROPERTY at it. fetch starts both requests and settles the
 * looper so the answers arrive. The assertions fix the defaults for missing keys, when the
 * announcement is dropped, and how an unreadable file is reported.
 */
package mp3.calar.player.presenter;

import android.util.Pair;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.player.config.ConfigCallback;
import mp3.calar.player.host.Screen;
import mp3.calar.player.model.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FirebaseRepositoryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Shared by both callbacks. Index 0 holds the config or its error, and index 1 holds the
     * announcement or its error when one arrives.
     */
    final List<Object> answers = new ArrayList<>();

    void database(String config) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), ("{\"Config\": " + config + "}").getBytes());
        // A JVM-wide system property, so each test sets it before its own fetch.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, file.getAbsolutePath());
    }

    void fetch() {
        FirebaseRepository repository = new FirebaseRepository();
        repository.fetchConfig(new ConfigCallback() {
            @Override public void onConfigLoaded(Config config) { answers.add(config); }
            @Override public void onError(String error) { answers.add("error: " + error); }
        });
        repository.fetchGiristekiDialog(new GiristekiDialogCallback() {
            @Override
            public void onGiristekiDialog(Pair<String, String> text, String button, int id, int type, String shareText) {
                answers.add(text.first + "|" + text.second + "|" + button + "|" + id + "|" + type + "|" + shareText);
            }
            @Override public void onError(String error) { answers.add("error: " + error); }
        });
        // Only answers delivered within this 100 ms of settling are recorded.
        Screen.settle(100);
    }

    /**
     * Keys present in every database built here. The tests vary only the other keys.
     */
    static final String REQUIRED = "\"rateDialogCount\": 7, \"SonIhtimalApp\": {\"type\": \"2\"}, \"mail\": {}, \"newVersion\": {\"url\": \"p\", \"visible\": \"true\"}";

    @Test
    public void configKeysAndMissingOnesAreRead() throws Exception {
        database("{" + REQUIRED + ", \"premiumVisible\": \"true\", \"MuziklerYolu\": \"/M\", \"white\": [\"TR\"],"
                + " \"GiristekiDialog\": [{\"visible\": \"true\", \"id\": \"5\", \"type\": 3, \"message\": \"m\", \"url\": \"u\", \"urlMask\": \"b\"}]}");
        fetch();
        Config config = (Config) answers.get(0);
        assertEquals(7, config.getRateDialogCount());
        assertEquals("true", config.getPremiumVisible());
        assertEquals("/M", config.getMuziklerYolu());
        assertEquals("p", config.getNewVersionPackage());
        assertEquals("2", config.getSonIhtimalType());
        assertEquals(List.of("TR"), config.getWhiteUlke());
        // Missing string keys come back as the text "null", not as a null reference.
        assertEquals("null", config.getVideolarYolu());
        assertEquals("null", config.getHost());
        // A missing list comes back empty for premium package names but null for whiteDil.
        assertTrue(config.getPremiumPaketAdlari().isEmpty());
        assertNull(config.getWhiteDil());
        // The announcement maps message "m" to text.first, url "u" to text.second and urlMask "b"
        // to button. The id string "5" is read as the int 5 and the type stays 3. No share text
        // gives "null" once concatenated.
        assertEquals("m|u|b|5|3|null", answers.get(1));
    }

    @Test
    public void announcementIsLeftOutWhenMissingOrHidden() throws Exception {
        database("{" + REQUIRED + "}");
        fetch();
        // Without GiristekiDialog only the config answers, so the announcement callback is never
        // called.
        assertEquals(1, answers.size());

        answers.clear();
        // A visible flag of false hides the announcement as well, even though it is a JSON boolean
        // rather than the string used elsewhere.
        database("{" + REQUIRED + ", \"GiristekiDialog\": [{\"visible\": false, \"id\": 1, \"type\": 1}]}");
        fetch();
        assertEquals(1, answers.size());
    }

    @Test
    public void unreadableDatabaseReportsItsReason() {
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, new File(folder.getRoot(), "yok.json").getAbsolutePath());
        fetch();
        // Both callbacks report an error, and the config error text names the missing file.
        assertEquals(2, answers.size());
        assertTrue(answers.get(0).toString(), answers.get(0).toString().startsWith("error: ") && answers.get(0).toString().contains("yok.json"));
    }
}
