/*
 * Shared constants. Interface fields are implicitly public static final, and these String and int
 * values are compile-time constants copied into each class that uses them, so changing a value
 * means rebuilding those classes.
 */
package mp3.calar.player.model;

import com.google.gson.annotations.SerializedName;

public interface Const {

    String NOTIFICATION_ENABLE = "NOTIFICATION_ENABLE";
    String LAST_DIALOG_MESSAGE_ID = "LAST_DIALOG_MESSAGE_ID";
    String DONT_SHOW_AGAIN = "DontShowAgain";
    String CONFIG_DB_NAME = "Config";
    String DARK_THEME = "DarkTheme";
    String MAIN = "MAIN";
    String MIX_MODE = "MIXEDMODE";
    String LOCAL_MUSIC = "LocaleMusic";
    String LOCAL_MUSIC_OTHERS = "Others";
    String PLAYLIST_ID = "Playlist_ID";
    String PLAYLIST = "Playlist";
    String REPEAT_MODE = "Random";
    String COUNTRY_EXISTS = "COUNTRY_EXISTS";
    String CRM_DB_NAME = "Contacts";
    int REQ_CODE_SPEECH_INPUT = 1002;
    int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 101;
    String CONFIG = "CONFIG";
    String STEP_COUNT = "STEP_COUNT";
    String TELIF = "Telif Bildirimi";
    String FROM_DOWNLOADED = "FROM_DOWNLOADED";

    @SerializedName("DIALOG_DB_NAME")
    String DIALOG_DB_NAME = "Config/GiristekiDialog";

    String appName = "Müzik Player";
    String appPackage = "mp3.calar.player";

    @SerializedName("PLAY_STORE_URL")
    String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";
}
