/*
 * Describes one audio track, with Gson keys and Parcelable support. Only six fields cross a
 * Parcel: title, artist, duration, path, imagePath and id, in the order that writeToParcel and the
 * private constructor share. mediaId and checked stay behind. PlayerServiceConnector tells tracks
 * apart by getPath, and LocaleMusicMediaProvider uses getId as the media id and the title and
 * artist as metadata.
 */
package mp3.calar.player.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LocaleMusic implements Parcelable {

    @SerializedName("mediaId")
    private Long mediaId;

    @SerializedName("checked")
    private boolean checked = false;

    @SerializedName("title")
    private String title;

    @SerializedName("artist")
    private String artist;

    @SerializedName("duration")
    private String duration;

    @SerializedName("path")
    private String path;

    @SerializedName("imagePath")
    private String imagePath;

    @SerializedName("id")
    private String id;

    /**
     * id has no setter, so only this constructor, the Parcel constructor or Gson's reflective
     * field filling can set it.
     */
    public LocaleMusic(String id) {
        this.id = id;
    }

    /**
     * mediaId comes back null and checked false after unparcelling, because neither is written.
     * These reads must stay in writeToParcel's order.
     */
    private LocaleMusic(Parcel parcel) {
        title = parcel.readString();
        artist = parcel.readString();
        duration = parcel.readString();
        path = parcel.readString();
        imagePath = parcel.readString();
        id = parcel.readString();
    }

    /**
     * Android looks up this public static CREATOR by name when it rebuilds a track from a Parcel.
     */
    public static final Parcelable.Creator<LocaleMusic> CREATOR = new Parcelable.Creator<LocaleMusic>() {
        @Override
        public LocaleMusic createFromParcel(Parcel parcel) {
            return new LocaleMusic(parcel);
        }

        @Override
        public LocaleMusic[] newArray(int i) {
            return new LocaleMusic[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(artist);
        parcel.writeString(duration);
        parcel.writeString(path);
        parcel.writeString(imagePath);
        parcel.writeString(id);
    }

    public String getArtist() {
        return artist;
    }

    /**
     * Every setter except setChecked returns this, so a track can be built in one chain, as in new
     * LocaleMusic(id).setTitle(t).setPath(p).
     */
    public LocaleMusic setArtist(String artist) {
        this.artist = artist;
        return this;
    }

    public String getDuration() {
        return duration;
    }

    public LocaleMusic setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public LocaleMusic setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public Long getMediaId() {
        return mediaId;
    }

    public LocaleMusic setMediaId(Long mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public String getPath() {
        return path;
    }

    public LocaleMusic setPath(String path) {
        this.path = path;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public LocaleMusic setTitle(String title) {
        this.title = title;
        return this;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Returns void, unlike the other setters, so it cannot continue a chain.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
