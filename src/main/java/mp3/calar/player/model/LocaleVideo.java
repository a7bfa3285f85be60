/*
 * Holds one video's title, artist, duration, path and media id, filled either by Gson through the
 * serialized field names or by setters that return the object so calls can be chained. Instances
 * cross Android component boundaries as Parcels: writeToParcel flattens the strings in a fixed
 * order, and CREATOR rebuilds an object through the private Parcel constructor, which must read
 * them back in that same order.
 */
package mp3.calar.player.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LocaleVideo implements Parcelable {

    @SerializedName("title")
    private String title;

    @SerializedName("duration")
    private String duration;

    @SerializedName("path")
    private String path;

    @SerializedName("mediaId")
    private Long mediaId;

    @SerializedName("artist")
    private String artist;

    public String getArtist() {
        return artist;
    }

    public String getDuration() {
        return duration;
    }

    public Long getMediaId() {
        return mediaId;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public LocaleVideo setArtist(String artist) {
        this.artist = artist;
        return this;
    }

    public LocaleVideo setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public LocaleVideo setMediaId(Long mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public LocaleVideo setPath(String path) {
        this.path = path;
        return this;
    }

    public LocaleVideo setTitle(String title) {
        this.title = title;
        return this;
    }


    /**
     * Android uses this CREATOR to rebuild single instances and typed arrays when unparceling
     * LocaleVideo.
     */
    public static final Creator<LocaleVideo> CREATOR = new Creator<LocaleVideo>() {
        @Override
        public LocaleVideo createFromParcel(Parcel parcel) {
            return new LocaleVideo(parcel);
        }

        @Override
        public LocaleVideo[] newArray(int size) {
            return new LocaleVideo[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes title, artist, duration and path in that order; reordering these lines without
     * changing the Parcel constructor would shift values into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(duration);
        dest.writeString(path);
    }

    public LocaleVideo() {
    }


    /**
     * Reads the strings back in exactly the order writeToParcel wrote them.
     */
    private LocaleVideo(Parcel parcel) {
       title = parcel.readString();
       artist = parcel.readString();
       duration = parcel.readString();
       path = parcel.readString();
    }
}
