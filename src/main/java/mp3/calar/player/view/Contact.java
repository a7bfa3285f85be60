/*
 * onCreate looks up the three fields once and hands them to the Send button's listener. send stops
 * at the first empty field, or at a malformed email, and puts an error on that field and shows a
 * toast. Otherwise it builds a Crm from the trimmed texts, pushes it to the Firebase Realtime
 * Database, thanks the user and closes the screen.
 */
package mp3.calar.player.view;

import android.os.Bundle;
import android.widget.Toast;

import com.google.firebase.database.FirebaseDatabase;

import mp3.calar.player.R;
import mp3.calar.player.base.BaseActivity;
import mp3.calar.player.components.FontedDemiBoldEditText;
import mp3.calar.player.model.Const;
import mp3.calar.player.model.Crm;
import mp3.calar.player.utils.DialogHelper;

/**
 * Contact form: a valid message is stored as a Crm under Const.CRM_DB_NAME.
 */
public class Contact extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact);

        FontedDemiBoldEditText name = findViewById(R.id.contactName);
        FontedDemiBoldEditText email = findViewById(R.id.contactEmail);
        FontedDemiBoldEditText message = findViewById(R.id.contactMessage);
        findViewById(R.id.contactSend).setOnClickListener(v -> send(name, email, message));
    }

    void send(FontedDemiBoldEditText name, FontedDemiBoldEditText email, FontedDemiBoldEditText message) {
        // The order name, email, message decides which field gets the error. Text of only spaces
        // counts as empty, because "  " trims to "".
        for (FontedDemiBoldEditText field : new FontedDemiBoldEditText[]{name, email, message}) {
            if (field.getText().toString().trim().isEmpty()) {
                field.setError(getString(R.string.cannot_be_empty));
                Toast.makeText(this, getString(R.string.cannot_be_empty), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // This check runs after the empty check, so an empty email reports cannot_be_empty rather
        // than invalid_email.
        if (!DialogHelper.isValidEmail(email.getText().toString().trim())) {
            email.setError(getString(R.string.invalid_email));
            Toast.makeText(this, getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
            return;
        }

        Crm crm = new Crm()
                .setAdSoyad(name.getText().toString().trim())
                .setEmail(email.getText().toString().trim())
                .setContent(message.getText().toString().trim());
        // push() stores the Crm under a newly generated child key, so each send becomes its own
        // entry. The write is not awaited: the thanks toast and finish run at once.
        FirebaseDatabase.getInstance().getReference(Const.CRM_DB_NAME).push().setValue(crm);
        Toast.makeText(this, getString(R.string.contact_thanks), Toast.LENGTH_SHORT).show();
        finish();
    }
}
