/*
 * Wraps one SharedPreferences file holding flags, a counter, the last played track as Gson JSON,
 * and the playlists. Playlists live under the "Playlist" key as a JSON array of strings, each
 * string a Gson-serialized PlaylistModel. Every playlist change reads the whole list through
 * getPlaylists, edits it, and writes the whole array back through savePlaylists. prefs starts
 * null, so init or setPreferences must be called before any other method.
 */
package mp3.calar.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mp3.calar.player.model.LocaleMusic;
import mp3.calar.player.model.PlaylistModel;
import mp3.calar.player.model.PreferencesCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerPreferences {


    private SharedPreferences prefs;


    /**
     * Overwrites the whole "Playlist" value. Each element is stored as JSON text inside the array,
     * which is why getPlaylists parses each element again with String.valueOf.
     */
    private void savePlaylists(List<PlaylistModel> list) {
        JSONArray playlistArray = new JSONArray();
        for (PlaylistModel model : list) {
            String str = new Gson().toJson(model);
            playlistArray.put(str);
        }
        prefs.edit().putString("Playlist", String.valueOf(playlistArray)).apply();
    }

    /**
     * Works on a freshly parsed copy and swaps in the model at every index with the same id. If no
     * id matches, the list comes back unchanged.
     */
    private List<PlaylistModel> replacePlaylist(PlaylistModel model) {
        List<PlaylistModel> playlists = getPlaylists();
        for (int i = 0; i < playlists.size(); i++) {
            if (playlists.get(i).getId().equals(model.getId())) {
                playlists.set(i, model);
            }
        }
        return playlists;
    }

    public static PlayerPreferences getInstance() {
        return new PlayerPreferences();
    }

    /**
     * Returns an empty array when the key is missing or cannot be parsed. On unparsable content,
     * addPlaylist therefore writes an array holding only the new playlist.
     */
    private JSONArray getPlaylistArray() {
        JSONArray jsonArray = new JSONArray();
        String prefsPlaylist = prefs.getString("Playlist", null);
        if (prefsPlaylist != null) {
            try {
                jsonArray = new JSONArray(prefsPlaylist);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    private static int compareByKts(PlaylistModel m1, PlaylistModel m2) {
        return Long.compare(m1.getKts(), m2.getKts());
    }

    public void markDontShowAgain() {
        prefs.edit().putBoolean("DontShowAgain", true).apply();
    }

    public void setPro(boolean b) {
        prefs.edit().putBoolean("isPro", b).apply();
    }

    public void setLastDialogMessageId(int id) {
        prefs.edit().putInt("LAST_DIALOG_MESSAGE_ID", id).apply();
    }

    public void setMixedMode(boolean b) {
        prefs.edit().putBoolean("MIXEDMODE", b).apply();
    }

    /**
     * Writes the "Random" key, the same key isRepeat reads, so the two must stay paired.
     */
    public void setRepeat(boolean b) {
        prefs.edit().putBoolean("Random", b).apply();
    }

    public PlayerPreferences init(Context context) {
        // The file name is fixed, so every instance from getInstance reads and writes the same
        // data.
        this.prefs = context.getSharedPreferences("Müzik Player", Context.MODE_PRIVATE);
        return this;
    }

    public PlayerPreferences setPreferences(SharedPreferences prefs) {
        this.prefs = prefs;
        return this;
    }

    /**
     * Replaces entries with the same id in every playlist, then saves once per playlist. Each save
     * re-reads the stored list; apply updates the in-memory preferences at once, so the next
     * iteration sees the previous write. With three playlists, that means three full
     * read-and-write cycles.
     */
    public void updateMusic(LocaleMusic music) {
        List<PlaylistModel> lists = getPlaylists();

        for (PlaylistModel m : lists) {

            for (int i = 0; i < m.getMusicList().size(); i++) {

                if (m.getMusicList().get(i).getId().equals(music.getId())) {
                    m.getMusicList().set(i, music);
                }

            }

            savePlaylists(replacePlaylist(m));
        }
    }

    /**
     * With isChecked true, only tracks whose isChecked() is true are added; with false, all are
     * added. Duplicates are not checked. The callback runs only when the key matches a playlist,
     * so nothing is signalled for an unknown key.
     */
    public void addMusicToPlaylist(boolean isChecked, List<LocaleMusic> localeMusicList, String key, PreferencesCallback preferencesCallback) {
        PlaylistModel playlistModel = findPlaylist(key);
        if (playlistModel != null) {
            for (LocaleMusic m : localeMusicList) {
                if (isChecked) {
                    if (m.isChecked()) {
                        playlistModel.getMusicList().add(m);
                    }
                } else {
                    playlistModel.getMusicList().add(m);
                }
            }

            savePlaylists(replacePlaylist(playlistModel));
            preferencesCallback.onSuccess();
        }
    }

    /**
     * Appends without checking ids. Adding the same id twice yields two entries, and
     * replacePlaylist then overwrites both.
     */
    public void addPlaylist(PlaylistModel playlistModel) {
        JSONArray jsonArray = getPlaylistArray();
        jsonArray.put(new Gson().toJson(playlistModel));
        prefs.edit().putString("Playlist", jsonArray.toString()).apply();
    }

    /**
     * Keeps the last matching index and removes only that one entry. Nothing is written when no id
     * matches.
     */
    public void removePlaylist(PlaylistModel playlistModel) {
        List<PlaylistModel> models = getPlaylists();
        int index = -1;
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getId().equals(playlistModel.getId())) {
                index = i;
            }
        }
        if (index > -1) {
            models.remove(index);
            savePlaylists(models);
        }
    }

    /**
     * Matches on title, not id, removes only the last matching entry, and saves even when nothing
     * was removed.
     */
    public void removeMusic(PlaylistModel playlistModel, LocaleMusic music) {
        int index = -1;
        for (int i = 0; i < playlistModel.getMusicList().size(); i++) {
            if (playlistModel.getMusicList().get(i).getTitle().equals(music.getTitle())) {
                index = i;
            }
        }
        if (index > -1) {
            playlistModel.getMusicList().remove(index);
        }

        savePlaylists(replacePlaylist(playlistModel));
    }

    public void removeMusicEverywhere(LocaleMusic music) {
        List<PlaylistModel> list = getPlaylists();
        for (PlaylistModel m : list) {
            for (int i = 0; i < m.getMusicList().size(); i++) {
                if (m.getMusicList().get(i).getId().equals(music.getId())) {
                    m.getMusicList().remove(i);
                    // Stepping i back keeps the loop on the element that shifted into slot i, so
                    // adjacent duplicates are all removed.
                    i--;
                }
            }
            savePlaylists(replacePlaylist(m));
        }
    }

    public int getStepCount() {
        return prefs.getInt("STEP_COUNT", 0);
    }

    public LocaleMusic getLastMusic() {
        String json = prefs.getString("LocaleMusic", "");
        return new Gson().fromJson(json, LocaleMusic.class);
    }

    public boolean getDontShowAgain() {
        return prefs.getBoolean("DontShowAgain", false);
    }

    public boolean isPro() {
        return prefs.getBoolean("isPro", false);
    }

    public int getLastDialogMessageId() {
        // -1 is returned when no id has been stored yet.
        return prefs.getInt("LAST_DIALOG_MESSAGE_ID", -1);
    }

    public boolean isMixedMode() {
        return prefs.getBoolean("MIXEDMODE", false);
    }

    /**
     * Returns a freshly parsed copy, so changes to it are kept only if written back, for example
     * through replacePlaylist and savePlaylists.
     */
    public PlaylistModel findPlaylist(String id) {
        for (PlaylistModel model : getPlaylists()) {
            if (model.getId().equals(id)) {
                return model;
            }
        }
        return null;
    }

    /**
     * Parsed field by field, restoring id, adi, kts and musicList, plus six fields per track;
     * absent track keys become null. A JSONException keeps the playlists parsed so far and drops
     * the rest.
     */
    public List<PlaylistModel> getPlaylists() {
        List<PlaylistModel> result = new ArrayList<>();
        String prefsPlaylist = prefs.getString("Playlist", null);
        if (prefsPlaylist != null) {
            try {
                JSONArray jsonArray = new JSONArray(prefsPlaylist);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each array element is JSON text rather than an object, as savePlaylists
                    // writes it, so it is parsed a second time.
                    JSONObject jsonObject = new JSONObject(String.valueOf(jsonArray.get(i)));
                    PlaylistModel p = new PlaylistModel();
                    p.setId(String.valueOf(jsonObject.get("id")));
                    p.setAdi(String.valueOf(jsonObject.get("adi")));
                    // optLong gives 0 when "kts" is absent, so such playlists sort first.
                    p.setKts(jsonObject.optLong("kts"));
                    List<LocaleMusic> musicList = new ArrayList<>();
                    JSONArray jsonArray1 = new JSONArray(String.valueOf(jsonObject.get("musicList")));
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        JSONObject musicObject = new JSONObject(String.valueOf(jsonArray1.get(j)));
                        musicList.add(new LocaleMusic(musicObject.has("id") ? musicObject.getString("id") : null).setArtist(musicObject.has("artist") ? musicObject.getString("artist") : null)
                                .setDuration(musicObject.has("duration") ? musicObject.getString("duration") : null)
                                .setTitle(musicObject.has("title") ? musicObject.getString("title") : null).setPath(musicObject.has("path") ? musicObject.getString("path") : null)
                                .setImagePath(musicObject.has("imagePath") ? musicObject.getString("imagePath") : null));

                    }
                    p.setMusicList(musicList);
                    result.add(p);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Sorted ascending by kts. Index-based updates and every savePlaylists call therefore work
        // on, and write back, this sorted order.
        Collections.sort(result, (p1, p2) -> compareByKts(p1, p2));
        return result;
    }

    /**
     * Returns an empty list, never null, when no playlist has the key.
     */
    public List<LocaleMusic> getPlaylistMusic(String key) {
        for (PlaylistModel playlistModel : getPlaylists()) {
            if (playlistModel.getId().equals(key)) {
                return playlistModel.getMusicList();
            }
        }
        return new ArrayList<>();
    }

    public boolean isRepeat() {
        return prefs.getBoolean("Random", false);
    }

    /**
     * Starts from the default of 0, so the first call stores 1.
     */
    public void incrementStepCount() {
        int counter = getStepCount();
        prefs.edit().putInt("STEP_COUNT", counter + 1).apply();

    }

    public boolean isDarkTheme() {
        return prefs.getBoolean("DarkTheme", false);
    }

    public boolean isNotificationEnabled() {
        // Defaults to true until a value is stored.
        return prefs.getBoolean("NOTIFICATION_ENABLE", true);
    }

    public void setNotificationEnabled(boolean isNotificationFlag) {
        prefs.edit().putBoolean("NOTIFICATION_ENABLE", isNotificationFlag).apply();
    }


    /**
     * Renames every playlist with the same id and saves even when none matched.
     */
    public void renamePlaylist(PlaylistModel playlistModel, String data) {
        List<PlaylistModel> models = getPlaylists();
        for (PlaylistModel p : models) {
            if (p.getId().equals(playlistModel.getId())) {
                p.setAdi(data);
            }
        }
        savePlaylists(models);
    }

    /**
     * Stored under the "LocaleMusic" key, which getLastMusic reads back with Gson.
     */
    public void saveLastMusic(LocaleMusic m) {
        Gson gson = new Gson();
        String json = gson.toJson(m);
        prefs.edit().putString("LocaleMusic", json).apply();
    }

    public void setDarkTheme(boolean b) {
        prefs.edit().putBoolean("DarkTheme", b).apply();
    }
}
