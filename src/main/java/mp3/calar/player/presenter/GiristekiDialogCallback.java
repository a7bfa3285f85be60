package mp3.calar.player.presenter;

import android.util.Pair;

/**
 * Receives the first entry of the Config/GiristekiDialog list; type gets that entry's "type" value.
 */
public interface GiristekiDialogCallback {
    void onGiristekiDialog(Pair<String,String> message, String urlMask, int id, int type,String type3Text);

    void onError(String message);
}
