/*
 * Reports plain success, success with two Calendar dates, or an error message.
 */
package mp3.calar.player.model;

import android.util.Pair;

import java.util.Calendar;

public interface PreferencesCallback {
    void onSuccess();

    void onSuccess(Pair<Calendar, Calendar> dates);

    void onError(String message);
}
