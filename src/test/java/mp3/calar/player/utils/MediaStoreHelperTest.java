/*
 * Fills a MediaProvider registered under the "media" authority with four audio rows and two video
 * rows, then checks MediaStoreHelper's filtering, ordering and renaming against it. The flags
 * passed to getMusic and getVideos, together with the folder paths in Config, decide which rows
 * come back. A rename must rewrite both the provider row and the playlists stored in
 * PlayerPreferences.
 */
package mp3.calar.player.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import mp3.calar.player.host.MediaProvider;
import mp3.calar.player.model.Config;
import mp3.calar.player.model.LocaleMusic;
import mp3.calar.player.model.LocaleVideo;
import mp3.calar.player.model.PlaylistModel;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MediaStoreHelperTest {
    MediaProvider media;

    /**
     * Audio rows are dated by date_modified and video rows by datetaken, and each helper orders by
     * its own column. The display name is the last path segment, e.g. "b.mp3".
     */
    void add(boolean audio, String path, long modified) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("_display_name", path.substring(path.lastIndexOf('/') + 1));
        values.put("artist", "A");
        values.put("duration", 1000);
        values.put(audio ? "date_modified" : "datetaken", modified);
        media.insert(audio ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * The expected lists show that each item's title is the row's display name.
     */
    static List<String> names(List<?> items) {
        return items.stream().map(item -> item instanceof LocaleMusic ? ((LocaleMusic) item).getTitle() : ((LocaleVideo) item).getTitle())
                .collect(Collectors.toList());
    }

    @Before
    public void setUp() {
        // Registering under "media" makes the MediaStore content URIs reach this provider.
        media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        add(true, "/sdcard/Music/a.mp3", 1);
        add(true, "/sdcard/Music/Tubazy Müziklerim/b.mp3", 3);
        add(true, "/sdcard/Music/Benim/c.mp3", 2);
        // Has the newest date but an upper-case extension, and no expected list ever contains it.
        add(true, "/sdcard/Music/d.MP3", 4);
        add(false, "/sdcard/Movies/x.mp4", 1);
        add(false, "/sdcard/Movies/Benim/y.mp4", 2);
    }

    @Test
    public void musicFiltersKeepMp3sAndSplitOnTheDownloadFolder() {
        MediaStoreHelper helper = MediaStoreHelper.getInstance();
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Newest first by date_modified: b (3), c (2), a (1).
        assertEquals(List.of("b.mp3", "c.mp3", "a.mp3"), names(helper.getMusic(null, context, false, true)));
        // With no Config, the "Tubazy Müziklerim" folder separates the tracks. false, false leaves
        // b out, and true, false keeps only b.
        assertEquals(List.of("c.mp3", "a.mp3"), names(helper.getMusic(null, context, false, false)));
        assertEquals(List.of("b.mp3"), names(helper.getMusic(null, context, true, false)));

        Config config = new Config();
        config.setMuziklerYolu("/Benim");
        config.setVideolarYolu("/Benim");
        // A Config path replaces that folder, so "/Benim" now selects c alone and b joins the
        // rest.
        assertEquals(List.of("c.mp3"), names(helper.getMusic(config, context, true, false)));
        assertEquals(List.of("b.mp3", "a.mp3"), names(helper.getMusic(config, context, false, false)));
        // Videos are ordered newest first by datetaken: y (2), x (1). With the flag set, only the
        // Config folder is kept, and with no Config nothing is.
        assertEquals(List.of("y.mp4", "x.mp4"), names(MediaStoreHelper.getVideos(config, context, false)));
        assertEquals(List.of("y.mp4"), names(MediaStoreHelper.getVideos(config, context, true)));
        assertEquals(List.of(), names(MediaStoreHelper.getVideos(null, context, true)));
    }

    @Test
    public void renamesRewriteTheRowAndThePlaylists() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Index 2 of the newest-first list is a.mp3, the oldest track.
        LocaleMusic music = MediaStoreHelper.getInstance().getMusic(null, context, false, true).get(2);
        PlayerPreferences preferences = PlayerPreferences.getInstance().init(context);
        PlaylistModel playlist = new PlaylistModel();
        playlist.setId("p");
        playlist.setAdi("p");
        playlist.setMusicList(new ArrayList<>(List.of(music)));
        preferences.addPlaylist(playlist);

        MediaStoreHelper.renameMusic(context, music, "yeni.mp3");
        // The row keeps its directory and _id. Only the file name in _data and _display_name
        // changes.
        try (Cursor cursor = media.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_display_name"}, "_id=?", new String[]{music.getId()}, null)) {
            cursor.moveToFirst();
            assertEquals("/sdcard/Music/yeni.mp3", cursor.getString(0));
            assertEquals("yeni.mp3", cursor.getString(1));
        }
        // The copy of the track stored in the playlist is rewritten too, not only the provider
        // row.
        assertEquals("/sdcard/Music/yeni.mp3", preferences.getPlaylistMusic("p").get(0).getPath());

        // Index 1 is x.mp4. Renaming leaves datetaken unchanged, so it stays second.
        LocaleVideo video = MediaStoreHelper.getVideos(null, context, false).get(1);
        MediaStoreHelper.renameVideo(context, video, "z.mp4");
        assertEquals(List.of("y.mp4", "z.mp4"), names(MediaStoreHelper.getVideos(null, context, false)));
        assertEquals("/sdcard/Movies/z.mp4", MediaStoreHelper.getVideos(null, context, false).get(1).getPath());
    }
}
