package mp3.calar.player.model;

import json.JsonKey;

/**
 * Plain holder; each field takes the JSON value under the key named in its annotation.
 */
public class MP4Object {

    @JsonKey("ext")
    private String ext;

    @JsonKey("format")
    private String format;

    @JsonKey("id")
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
