/*
 * Fills the Contact form through its views and taps send three times. The first two taps expect
 * toast errors, for an empty field and then for a malformed email, while the activity stays open
 * and nothing is saved. The third tap expects the activity to finish with one entry stored under
 * "Contacts" in the JSON file at App.database.
 */
package mp3.calar.player.view;

import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import mp3.calar.player.R;
import mp3.calar.player.host.App;
import mp3.calar.player.host.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {
    @Rule
    public App app = new App();

    @Test
    public void formRefusesEmptyAndBadInputAndStoresAValidMessage() throws Exception {
        // setup drives the activity through create, start and resume, so its views exist and
        // clicks are handled.
        Contact contact = Robolectric.buildActivity(Contact.class).setup().get();
        ((EditText) contact.findViewById(R.id.contactName)).setText("Ayşe Yılmaz");
        ((EditText) contact.findViewById(R.id.contactEmail)).setText("ayse@example.com");
        // The message field is still empty, which is refused first.
        Screen.tap(contact.findViewById(R.id.contactSend));
        assertEquals("Boş bırakılamaz", ShadowToast.getTextOfLatestToast());
        assertFalse(contact.isFinishing());

        ((EditText) contact.findViewById(R.id.contactEmail)).setText("ayse@");
        ((EditText) contact.findViewById(R.id.contactMessage)).setText("Merhaba");
        Screen.tap(contact.findViewById(R.id.contactSend));
        assertEquals("Geçerli bir e-posta adresi giriniz.", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt may have written a Contacts node.
        assertFalse(new String(Files.readAllBytes(App.database.toPath())).contains("Contacts"));

        ((EditText) contact.findViewById(R.id.contactEmail)).setText("ayse@example.com");
        Screen.tap(contact.findViewById(R.id.contactSend));
        assertTrue(contact.isFinishing());
        JSONObject contacts = new JSONObject(new String(Files.readAllBytes(App.database.toPath()))).getJSONObject("Contacts");
        // The entry's key is not fixed, so the first key under Contacts is read. The stored fields
        // are adSoyad, email and content.
        JSONObject stored = contacts.getJSONObject(contacts.keys().next());
        assertEquals("Ayşe Yılmaz", stored.getString("adSoyad"));
        assertEquals("ayse@example.com", stored.getString("email"));
        assertEquals("Merhaba", stored.getString("content"));
    }
}
