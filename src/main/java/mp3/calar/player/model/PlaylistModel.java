/*
 * Holds a playlist's id, adi, kts value and list of LocaleMusic items, mapped by Gson and moved
 * between Android components as a Parcel. The Parcel form writes id, adi, the typed music list and
 * kts, and the private constructor reads them back in the same order, rebuilding each LocaleMusic
 * through its own CREATOR.
 */
package mp3.calar.player.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PlaylistModel implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("adi")
    private String adi;

    /**
     * Public, so callers that read the field directly can get null, unlike callers of
     * getMusicList.
     */
    @SerializedName("musicList")
    public List<LocaleMusic> musicList;


    @SerializedName("kts")
    private long kts;


    public String getAdi() {
        return adi;
    }

    public String getId() {
        return id;
    }

    public long getKts() {
        return kts;
    }

    public List<LocaleMusic> getMusicList() {
        // When the list is null a fresh empty list is returned but not stored, so items added to
        // it are lost; setMusicList is needed to keep them.
        if (musicList == null) {
            return new ArrayList<>();
        }
        return musicList;
    }

    public void setAdi(String adi) {
        this.adi = adi;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKts(long kts) {
        this.kts = kts;
    }

    public void setMusicList(List<LocaleMusic> musicList) {
        this.musicList = musicList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(adi);
        dest.writeTypedList(musicList);
        dest.writeLong(kts);
    }

    public static final Creator<PlaylistModel> CREATOR = new Creator<PlaylistModel>() {
        @Override
        public PlaylistModel createFromParcel(Parcel parcel) {
            return new PlaylistModel(parcel);
        }

        @Override
        public PlaylistModel[] newArray(int size) {
            return new PlaylistModel[size];
        }
    };


    public PlaylistModel() {
    }

    private PlaylistModel(Parcel parcel) {
        id = parcel.readString();
        adi = parcel.readString();
        musicList = parcel.createTypedArrayList(LocaleMusic.CREATOR);
        kts = parcel.readLong();
    }
}
