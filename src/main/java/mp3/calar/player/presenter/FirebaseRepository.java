/*
 * Reads app settings from Firebase Realtime Database and reports them through callbacks.
 * observeConnection keeps a listener on the client's connection flag and reports each change,
 * while fetchConfig and fetchGiristekiDialog each read their node once, turn the raw map or list
 * snapshot into typed values, and deliver them asynchronously from the listener.
 */
package mp3.calar.player.presenter;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.player.config.ConfigCallback;
import mp3.calar.player.model.Config;
import mp3.calar.player.model.ConnectionCallback;

public class FirebaseRepository {

    public void observeConnection(ConnectionCallback callback) {
        // .info/connected is Firebase's built-in flag for this client's connection; the listener
        // stays attached, so the callback fires on every connect and disconnect.
        DatabaseReference connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");
        connectedRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                boolean connected = snapshot.getValue(Boolean.class);
                callback.isConnect(connected);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A cancelled listener is only logged; the callback receives no notice.
                System.err.println("Listener was cancelled");
            }
        });
    }

    public void fetchConfig(ConfigCallback callback) {
        DatabaseReference configRef = FirebaseDatabase.getInstance().getReference("Config");

        configRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A node with child keys arrives as a map from key to value, where numbers come
                // back as Long and nested nodes as further maps.
                HashMap<String, Object> veriler = (HashMap<String, Object>) snapshot.getValue();
                Config tempConfig = new Config();

                // String.valueOf turns a missing key into the text "null" rather than a null
                // reference, so absent settings reach Config as that string.
                tempConfig.setWhitePrivacyUrl(String.valueOf(veriler.get("whitePrivacyUrl")));
                tempConfig.setGiristekiPremiumAciklamasi(String.valueOf(veriler.get("giristekiPremiumAciklamasi")));

                // The count is parsed from its text form: a stored 3 arrives as Long 3, becomes
                // "3" and then 3; a missing key gives "null" and parseInt throws
                // NumberFormatException.
                tempConfig.setRateDialogCount(Integer.parseInt(String.valueOf(veriler.get("rateDialogCount"))));
                tempConfig.setPremiumDesc(String.valueOf(veriler.get("premiumAciklama")));
                tempConfig.setPremiumVisible(String.valueOf(veriler.get("premiumVisible")));
                tempConfig.setPremiumBaslik(String.valueOf(veriler.get("premiumBaslik")));
                tempConfig.setVideolarYolu(String.valueOf(veriler.get("VideolarYolu")));
                tempConfig.setMuziklerYolu(String.valueOf(veriler.get("MuziklerYolu")));
                tempConfig.setUlkeUrl(String.valueOf(veriler.get("ulkeUrl")));
                tempConfig.setRateAciklamasi(String.valueOf(veriler.get("rateAciklamasi")));
                tempConfig.setPremiumTiklamaMetni(String.valueOf(veriler.get("premiumTiklamaMetni")));

                ArrayList<String> premiumPaketAdlari = (ArrayList<String>) veriler.get("premiumPaketAdlari");
                // An absent package list becomes empty; the copy below gives Config its own
                // ArrayList, separate from the snapshot's.
                if (premiumPaketAdlari == null) {
                    premiumPaketAdlari = new ArrayList<>();
                }

                tempConfig.setPremiumPaketAdlari(new ArrayList<>(premiumPaketAdlari));

                // SonIhtimalApp, mail and newVersion are nested nodes read key by key; each must
                // exist, since get on a null map throws before the callback is reached.
                HashMap<String, Object> apkHashMap = (HashMap<String, Object>) veriler.get("SonIhtimalApp");
                tempConfig.setSonIhtimalApkUrl(String.valueOf(apkHashMap.get("apkUrl")));
                tempConfig.setSonIhtimalPlayStorePaket(String.valueOf(apkHashMap.get("playStorePaket")));
                tempConfig.setSonIhtimalType(String.valueOf(apkHashMap.get("type")));
                HashMap<String, Object> mail = (HashMap<String, Object>) veriler.get("mail");
                tempConfig.setHost(String.valueOf(mail.get("host")));
                tempConfig.setSender(String.valueOf(mail.get("sender")));
                tempConfig.setSenderPass(String.valueOf(mail.get("senderPass")));
                tempConfig.setReceiver(String.valueOf(mail.get("receiver")));
                tempConfig.setPort(String.valueOf(mail.get("port")));


                HashMap<String, Object> newVersion = (HashMap<String, Object>) veriler.get("newVersion");
                tempConfig.setNewVersionDesc(String.valueOf(newVersion.get("aciklama")));
                tempConfig.setNewVersionPackage(String.valueOf(newVersion.get("url")));
                tempConfig.setNewVersionMask(String.valueOf(newVersion.get("urlMask")));
                tempConfig.setNewVersionVisible(String.valueOf(newVersion.get("visible")));
                tempConfig.setTestVersion(String.valueOf(newVersion.get("testVersion")));

                // These two lists are passed on as received, not copied, and are null when their
                // keys are absent.
                tempConfig.setWhiteUlke((List<String>) veriler.get("white"));
                tempConfig.setWhiteDil((List<String>) veriler.get("whiteDil"));
                // The callback runs only after every field above was read without an exception.
                callback.onConfigLoaded(tempConfig);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                callback.onError(error.getMessage());
            }
        });
    }


    /**
     * Reads Config/GiristekiDialog once; a node keyed 0, 1, ... arrives as a list, and only its
     * first entry is used. The callback fires only when that entry's visible value reads "true";
     * an absent node, a null first entry or a hidden dialog produce no call at all.
     */
    public void fetchGiristekiDialog(GiristekiDialogCallback callback) {
        DatabaseReference dialogRef = FirebaseDatabase.getInstance().getReference("Config/GiristekiDialog");
        dialogRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.getValue() != null){
                    ArrayList<HashMap<String, Object>> veriler = (ArrayList<HashMap<String, Object>>) snapshot.getValue();
                    HashMap<String, Object> hashMap = veriler.get(0);
                    if (hashMap != null) {
                        // Comparing the text form accepts both a boolean true and the string
                        // "true".
                        if (String.valueOf(hashMap.get("visible")).equals("true")) {
                            // id and type go through their text form, so a stored 2 becomes "2"
                            // and then 2; message and url travel together as one Pair.
                            callback.onGiristekiDialog(new Pair<>(String.valueOf(hashMap.get("message")),String.valueOf(hashMap.get("url"))),
                                    String.valueOf(hashMap.get("urlMask")),
                                    Integer.parseInt(String.valueOf(hashMap.get("id"))),
                                    Integer.parseInt(String.valueOf(hashMap.get("type"))),
                                    String.valueOf(hashMap.get("type3text")));
                        }
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                callback.onError(error.getMessage());
            }
        });

    }
}
