/*
 * Exercises playlist storage in PlayerPreferences, bound to the Robolectric application: ordering
 * by the kts creation time, renaming, removal, adding, updating and removing tracks, and recovery
 * from stored data that does not parse. Every result is read back through the getters rather than
 * through callbacks.
 */
package mp3.calar.player.utils;

import android.content.Context;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mp3.calar.player.model.LocaleMusic;
import mp3.calar.player.model.PlaylistModel;
import mp3.calar.player.model.PreferencesCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayerPreferencesTest {
    /**
     * init binds the singleton to the current test's application before any storage call.
     */
    final PlayerPreferences preferences = PlayerPreferences.getInstance().init(RuntimeEnvironment.getApplication());

    /**
     * Gives each playlist a mutable empty track list, so tracks can be appended to it.
     */
    static PlaylistModel playlist(String id, long kts) {
        PlaylistModel playlist = new PlaylistModel();
        playlist.setId(id);
        playlist.setAdi("Liste " + id);
        playlist.setKts(kts);
        playlist.setMusicList(new ArrayList<>());
        return playlist;
    }

    static LocaleMusic music(String id, String title) {
        return new LocaleMusic(id).setTitle(title).setPath("/sdcard/Music/" + title).setArtist("A").setDuration("1000");
    }

    /**
     * Outcomes are ignored because each result is checked by reading the stored playlists back.
     */
    final PreferencesCallback ignore = new PreferencesCallback() {
        @Override public void onSuccess(Pair<Calendar, Calendar> output) { }
        @Override public void onSuccess() { }
        @Override public void onError(String error) { }
    };

    @Test
    public void playlistsAreStoredOrderedByCreationAndRenamedAndRemoved() {
        // Added as b, a, c with kts 2000, 1000, 3000, and stored as a, b, c.
        preferences.addPlaylist(playlist("b", 2000));
        preferences.addPlaylist(playlist("a", 1000));
        preferences.addPlaylist(playlist("c", 3000));
        List<PlaylistModel> stored = preferences.getPlaylists();
        assertEquals("a", stored.get(0).getId());
        assertEquals("b", stored.get(1).getId());
        assertEquals("c", stored.get(2).getId());

        preferences.renamePlaylist(stored.get(1), "Yol");
        assertEquals("Yol", preferences.findPlaylist("b").getAdi());
        preferences.removePlaylist(stored.get(0));
        assertNull(preferences.findPlaylist("a"));
        assertEquals(2, preferences.getPlaylists().size());
        // d ties with c at 3000 and is expected last, after c, so equal times keep insertion
        // order.
        preferences.addPlaylist(playlist("d", 3000));
        assertEquals("d", preferences.getPlaylists().get(2).getId());
    }

    @Test
    public void tracksAreAddedCheckedOrAllUpdatedAndRemovedEverywhere() {
        preferences.addPlaylist(playlist("p", 1));
        preferences.addPlaylist(playlist("q", 2));
        LocaleMusic one = music("1", "bir.mp3"), two = music("2", "iki.mp3");
        one.setChecked(true);
        // With true only checked tracks are added: one is checked and two is not, giving a size of
        // 1.
        preferences.addMusicToPlaylist(true, List.of(one, two), "p", ignore);
        assertEquals(1, preferences.getPlaylistMusic("p").size());
        // With false every track is added and duplicates are kept, giving a size of 3.
        preferences.addMusicToPlaylist(false, List.of(one, one, two), "q", ignore);
        assertEquals(3, preferences.getPlaylistMusic("q").size());

        // Matched by id "1". In q, index 1 is the second copy of one, so every copy in every
        // playlist is rewritten.
        preferences.updateMusic(music("1", "yeni.mp3"));
        assertEquals("yeni.mp3", preferences.getPlaylistMusic("p").get(0).getTitle());
        assertEquals("yeni.mp3", preferences.getPlaylistMusic("q").get(1).getTitle());

        // Removes two from q alone, leaving both copies of one.
        preferences.removeMusic(preferences.findPlaylist("q"), two);
        assertEquals(2, preferences.getPlaylistMusic("q").size());
        // Removes every copy of the track from every playlist.
        preferences.removeMusicEverywhere(one);
        assertTrue(preferences.getPlaylistMusic("p").isEmpty());
        assertTrue(preferences.getPlaylistMusic("q").isEmpty());
    }

    @Test
    public void unreadableStoredDataReadsAsNoPlaylists() {
        // Writes text that does not parse as JSON straight into the stored preferences key,
        // bypassing PlayerPreferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("Müzik Player", Context.MODE_PRIVATE)
                .edit().putString("Playlist", "{bozuk").commit();
        assertTrue(preferences.getPlaylists().isEmpty());
        assertTrue(preferences.getPlaylistMusic("p").isEmpty());
        // Adding after a parse failure still works and starts from an empty collection.
        preferences.addPlaylist(playlist("p", 1));
        assertEquals(1, preferences.getPlaylists().size());
    }
}
