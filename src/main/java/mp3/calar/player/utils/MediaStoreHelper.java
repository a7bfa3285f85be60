/*
 * Renames, deletes and lists video and audio rows in the device MediaStore, converting each listed
 * row into a LocaleVideo or LocaleMusic model. Renaming or deleting a track also updates the
 * playlists kept by PlayerPreferences, so stored playlist entries stay in step with the
 * MediaStore. Listing queries either the whole external collection or only rows whose file path
 * lies under a configured folder, newest first, and then walks the cursor one row at a time.
 * Rename and delete show a short toast when they finish.
 */
package mp3.calar.player.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mp3.calar.player.media.PlayerService;
import mp3.calar.player.media.PlayerServiceConnector;
import mp3.calar.player.model.Config;
import mp3.calar.player.model.LocaleMusic;
import mp3.calar.player.model.LocaleVideo;

public class MediaStoreHelper {

    /**
     * Rows are matched by DISPLAY_NAME equal to the video's title, not by id, so every row with
     * that display name is rewritten. The query cursor is only used as a gate: a null result skips
     * both the update and the toast. Only the MediaStore row is written; no File operation is
     * done.
     */
    public static void renameVideo(Context context, LocaleVideo video, String newName) {
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Video.VideoColumns.TITLE, MediaStore.Video.VideoColumns.ARTIST,
                MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.ALBUM,
                MediaStore.Video.VideoColumns.DATE_TAKEN, MediaStore.Video.VideoColumns._ID};
        String selection = MediaStore.Video.Media.DISPLAY_NAME + "=?";
        String[] args = new String[]{video.getTitle()};
        Cursor cr = context.getContentResolver().query(videoUri, projection, selection, args, null);
        if (cr != null) {
            ContentValues values = new ContentValues(10);
            // The new path keeps the parent directory and swaps only the file name. For example,
            // "/storage/emulated/0/Movies/a.mp4" with newName "b.mp4" gives
            // "/storage/emulated/0/Movies/b.mp4". newName therefore has to include the extension.
            String newPath = new File(video.getPath()).getParent() + "/" + newName;
            values.put(MediaStore.Video.Media.DATA, newPath);
            values.put(MediaStore.Video.Media.ARTIST, video.getArtist());
            values.put(MediaStore.Video.Media.DURATION, video.getDuration());
            values.put(MediaStore.Video.Media.DISPLAY_NAME, newName);
            context.getContentResolver().update(videoUri, values,
                    MediaStore.Video.Media.DISPLAY_NAME + "=?", new String[]{video.getTitle()});
            cr.close();

            Toast.makeText(context, " Dosya adı " + newName + " olarak değiştirildi. ", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Unlike renameVideo, the update targets the row by _ID. Afterwards the in-memory model and
     * the stored playlists are brought in line with the new name.
     */
    public static void renameMusic(Context context, LocaleMusic music, String newName) {
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.DATA, MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.ALBUM, MediaStore.Audio.AudioColumns.ALBUM_ID,
                MediaStore.Audio.AudioColumns.ALBUM_KEY,
                MediaStore.Audio.AudioColumns.DATE_MODIFIED};
        String selection = MediaStore.Audio.Media.DISPLAY_NAME + "=?";
        String[] args = new String[]{music.getTitle()};
        Cursor cr = context.getContentResolver().query(musicUri, projection, selection, args, null);
        if (cr != null) {
            ContentValues values = new ContentValues(10);
            String newPath = new File(music.getPath()).getParent() + "/" + newName;
            values.put(MediaStore.Audio.Media.DATA, newPath);
            values.put(MediaStore.Audio.Media.ARTIST, music.getArtist());
            values.put(MediaStore.Audio.Media.DURATION, music.getDuration());
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, newName);
            context.getContentResolver().update(musicUri, values,
                    MediaStore.Audio.Media._ID + "=?", new String[]{music.getId()});
            cr.close();
            // The model is changed after the MediaStore write so that updateMusic, which matches
            // playlist entries by id, stores the new path and title in every playlist that holds
            // this track.
            music.setPath(newPath);
            music.setTitle(newName);
            PlayerPreferences.getInstance().init(context).updateMusic(music);
            Toast.makeText(context,
                    " Dosya adı " + newName + " olarak değiştirildi. ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes every video row whose display name equals the title. The toast is shown whatever
     * number of rows delete reports.
     */
    public static void deleteVideo(Activity activity, LocaleVideo video) {
        activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DISPLAY_NAME + "=?", new String[]{video.getTitle()});
        Toast.makeText(activity, video.getTitle()
                + " silindi.", Toast.LENGTH_SHORT).show();

    }

    public static void deleteMusic(Activity activity, LocaleMusic music) {
        // getService may return null, and then the playMusic step is skipped. The row is deleted
        // either way.
        PlayerService service = PlayerServiceConnector.getService();
        if (service != null) {
            service.playMusic(music);
        }
        activity.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media._ID + "=?", new String[]{music.getId()});
        // Once the row is removed by id, each stored playlist drops every entry with the same id.
        PlayerPreferences.getInstance().init(activity).removeMusicEverywhere(music);
        Toast.makeText(activity, music.getTitle() + " silindi.", Toast.LENGTH_SHORT).show();
    }

    /**
     * With filter false, every external video is returned. With filter true, only paths under the
     * configured Movies subfolder are returned. Both are ordered by DATE_TAKEN, newest first.
     */
    public static List<LocaleVideo> getVideos(Config config, Context context, boolean filter) {
        List<LocaleVideo> list = new ArrayList<>();
        PlayerPreferences.getInstance().init(context);
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Video.VideoColumns.TITLE, MediaStore.Video.VideoColumns.ARTIST,
                MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.ALBUM,
                MediaStore.Video.VideoColumns.DATE_TAKEN, MediaStore.Video.VideoColumns._ID};
        String selection = MediaStore.Video.Media.DATA + " like ? ";
        // The subfolder comes from config, or from a fixed default when config is null. For
        // example, getVideolarYolu() returning "/Clips" gives the pattern "%/Movies/Clips%", which
        // matches "/storage/emulated/0/Movies/Clips/a.mp4".
        String[] args = new String[]{"%/Movies" + (config != null ? config.getVideolarYolu() : "/Tubazy Videolarım") + "%"};
        Cursor cr;
        if (!filter) {
            cr = context.getContentResolver().query(videoUri, projection, null, null,
                    MediaStore.Video.Media.DATE_TAKEN + " DESC");
        } else {
            cr = context.getContentResolver().query(videoUri, projection, selection, args,
                    MediaStore.Video.Media.DATE_TAKEN + " DESC");
        }

        if (cr != null) {
            // moveToFirst is false on an empty result, which leaves the list empty. Otherwise one
            // model is built per row until moveToNext reports no more rows.
            if (cr.moveToFirst()) {
                while (true) {
                    LocaleVideo video = new LocaleVideo();
                    // Only artist, duration, path and display name are copied. The display name
                    // becomes the title, which is the value renameVideo and deleteVideo later
                    // match against DISPLAY_NAME.
                    video.setArtist(cr.getString(cr.getColumnIndex(MediaStore.Video.VideoColumns.ARTIST))).setDuration
                            (cr.getString(cr.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION))).setPath(cr.getString
                            (cr.getColumnIndex(MediaStore.Audio.AudioColumns.DATA))).setTitle(cr.getString(cr.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME)));
                    list.add(video);
                    if (!cr.moveToNext()) {
                        break;
                    }
                }
            }
            cr.close();
        }
        return list;
    }

    /**
     * Returns a new object on each call; the class has no fields, so instances share nothing.
     */
    public static MediaStoreHelper getInstance() {
        return new MediaStoreHelper();
    }

    /**
     * keepAll true keeps every ".mp3" row of the query. With keepAll false and filter false,
     * tracks in the app's own music folder are dropped. With keepAll false and filter true, only
     * that folder is kept, already restricted by the query.
     */
    public List<LocaleMusic> getMusic(Config config, Context context, boolean filter, boolean keepAll) {
        List<LocaleMusic> list = new ArrayList<>();
        PlayerPreferences.getInstance().init(context);
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.DATA, MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.ALBUM, MediaStore.Audio.AudioColumns.ALBUM_ID,
                MediaStore.Audio.AudioColumns.ALBUM_KEY,
                MediaStore.Audio.AudioColumns.DATE_MODIFIED};
        String selection = MediaStore.Audio.Media.DATA + " like ? ";
        // Built the same way as the video pattern. For example, getMuziklerYolu() returning
        // "/Mine" gives "%/Music/Mine%".
        String[] args = new String[]{"%/Music" + (config != null ? config.getMuziklerYolu() : "/Tubazy Müziklerim") + "%"};
        Cursor cr;
        if (!filter) {
            // Ordered by DATE_MODIFIED, newest first, in both branches.
            cr = context.getContentResolver().query(musicUri, projection, null, null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC");

        } else {
            cr = context.getContentResolver().query(musicUri, projection, selection, args, MediaStore.Audio.Media.DATE_MODIFIED + " DESC");
        }
        if (cr != null) {
            if (cr.moveToFirst()) {
                while (true) {

                    // The same _ID column is read twice: as a string for the model's id, which
                    // playlists match on, and as a long for the media id.
                    LocaleMusic music = new LocaleMusic(cr.getString(cr.getColumnIndex(MediaStore.Audio.AudioColumns._ID))).setArtist(cr.getString(cr.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST))).setDuration
                            (cr.getString(cr.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION))).setPath(cr.getString
                            (cr.getColumnIndex(MediaStore.Audio.AudioColumns.DATA))).setTitle(cr.getString(cr.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME)))
                            .setMediaId(cr.getLong(cr.getColumnIndex(MediaStore.Audio.AudioColumns._ID)));
                    // The test is a case-sensitive substring check anywhere in the path, so
                    // "Song.MP3" is skipped. Non-matching rows are dropped in every mode.
                    if (music.getPath().contains(".mp3")) {
                        if (!keepAll) {
                            // Unfiltered listing leaves out the app's own music folder
                            if (!filter) {
                                // With config returning "/Mine", the path ".../Music/Mine/x.mp3"
                                // contains "/Music/Mine", so it is left out of the unfiltered
                                // list.
                                if (!music.getPath().contains("/Music" + (config != null ? config.getMuziklerYolu() : "/Tubazy Müziklerim"))) {
                                    list.add(music);
                                }

                            } else {
                                if (filter) {
                                    list.add(music);
                                }
                            }

                        } else {
                            list.add(music);
                        }
                    }
                    if (!cr.moveToNext()) {
                        break;
                    }
                }
            }
            cr.close();
        }
        return list;
    }
}
