/*
 * onCreate makes two identical tables, audio and video, in an in-memory SQLite database. index()
 * walks a folder and inserts one row per .mp3 or .mp4 file. Title and artist come from an ID3v1
 * tag when the file has one, and MP3 durations are counted from frame headers. Every URI goes to
 * one table: video if any path segment is "video", otherwise audio. A numeric last segment selects
 * that row by _id.
 */
package mp3.calar.player.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * The host's media library (the device's MediaStore), which Robolectric leaves to the caller: the
 * "media" authority on SQLite, with the audio and video columns the app reads, filled by index().
 */
public class MediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // create(null) makes an in-memory database, whose contents are lost along with the
        // provider.
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"audio", "video"})
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT, _data TEXT,"
                    + " _display_name TEXT, duration INTEGER, album TEXT, album_id INTEGER, album_key TEXT,"
                    + " date_modified INTEGER, datetaken INTEGER)");
        return true;
    }

    /** Indexes every .mp3 and .mp4 under the folder, as the device's media scanner would. */
    public void index(File folder) {
        File[] files = folder.listFiles();
        // listFiles returns null for something that is not a readable folder, and then nothing is
        // indexed.
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                index(file);
                continue;
            }
            String name = file.getName();
            boolean audio = name.endsWith(".mp3");
            if (!audio && !name.endsWith(".mp4")) continue;
            String[] tag = id3v1(file);
            ContentValues values = new ContentValues();
            // Without a tag, "song.mp3" gets the title "song"; the name always contains a dot
            // because it ends in .mp3 or .mp4.
            values.put("title", tag != null ? tag[0] : name.substring(0, name.lastIndexOf('.')));
            values.put("artist", tag != null ? tag[1] : "<unknown>");
            values.put("_data", file.getAbsolutePath());
            values.put("_display_name", name);
            // Videos always get a duration of 0.
            values.put("duration", audio ? mp3Duration(file) : 0);
            // date_modified is in seconds and datetaken in milliseconds: a lastModified of 5123
            // gives 5 and 5123.
            values.put("date_modified", file.lastModified() / 1000);
            values.put("datetaken", file.lastModified());
            db.insert(audio ? "audio" : "video", null, values);
        }
    }

    private static String[] id3v1(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            // An ID3v1 tag is the file's last 128 bytes and begins with "TAG", so a shorter file
            // cannot hold one.
            if (in.length() < 128) return null;
            byte[] tag = new byte[128];
            in.seek(in.length() - 128);
            in.readFully(tag);
            if (tag[0] != 'T' || tag[1] != 'A' || tag[2] != 'G') return null;
            // The title starts at offset 3 and the artist at 33. Each is 30 bytes of Latin-1
            // padded with spaces or zero bytes, and trim removes both.
            return new String[]{field(tag, 3), field(tag, 33)};
        } catch (IOException e) {
            return null;
        }
    }

    private static String field(byte[] tag, int offset) {
        return new String(tag, offset, 30, StandardCharsets.ISO_8859_1).trim();
    }

    /** Length in milliseconds of an MPEG-1 Layer III file: its frames times 1152 samples. */
    private static long mp3Duration(File file) {
        // kbps is indexed by the header's 4-bit bitrate field and rates by its 2-bit sample-rate
        // field; the check below keeps both indexes in range.
        int[] kbps = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
        int[] rates = {44100, 48000, 32000};
        long frames = 0;
        int rate = 44100;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            // Moves one byte at a time until it finds a frame header, then jumps by that frame's
            // length; it stops when fewer than five bytes remain.
            for (long position = 0; position + 4 < in.length(); ) {
                in.seek(position);
                int first = in.read(), second = in.read(), third = in.read();
                // Requires 0xFF, then a second byte of 0xFA or 0xFB (the sync bits, MPEG-1, Layer
                // III, with or without CRC), a bitrate index from 1 to 14 and a sample-rate index
                // below 3.
                if (first == 0xFF && (second & 0xFE) == 0xFA && (third >> 4) > 0 && (third >> 4) < 15 && (third >> 2 & 3) < 3) {
                    rate = rates[third >> 2 & 3];
                    // Frame length is 144000*kbps/rate plus the padding bit: 128 kbps at 44100 Hz
                    // gives 18432000/44100 = 417 bytes, or 418 with padding.
                    position += 144000L * kbps[third >> 4] / rate + (third >> 1 & 1);
                    frames++;
                } else position++;
            }
        } catch (IOException e) {
            return 0;
        }
        // Uses the last frame's rate: 1000 frames at 44100 Hz give 1000*1152*1000/44100 = 26122
        // ms; with no frames found the result is 0.
        return frames * 1152 * 1000 / rate;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().contains("video") ? "video" : "audio";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // For .../audio/7 the caller's selection is replaced by _id=? with the argument "7".
        if (uri.getLastPathSegment().matches("\\d+")) {
            selection = "_id=?";
            args = new String[]{uri.getLastPathSegment()};
        }
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returns the given URI with the new row id appended, or with -1 if the insert failed.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    @Override
    public String getType(Uri uri) {
        return table(uri) + "/*";
    }
}
