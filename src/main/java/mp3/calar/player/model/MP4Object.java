/*
 * Gson data holder for a media entry's ext, format and id strings, accessed through getters and
 * void setters with no further logic.
 */
package mp3.calar.player.model;

import com.google.gson.annotations.SerializedName;

public class MP4Object {

    @SerializedName("ext")
    private String ext;

    @SerializedName("format")
    private String format;

    @SerializedName("id")
    private String id;

    public String getExt() {
        return ext;
    }

    public String getFormat() {
        return format;
    }

    public String getId() {
        return id;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setId(String id) {
        this.id = id;
    }
}
