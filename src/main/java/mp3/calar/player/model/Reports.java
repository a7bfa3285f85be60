/*
 * Gson data holder for a report made of videoId, adSoyad, email and content strings. The adSoyad,
 * email and content setters return this so they can be chained, while setVideoId returns nothing
 * and must be called as a separate statement.
 */
package mp3.calar.player.model;

import com.google.gson.annotations.SerializedName;

public class Reports {
    @SerializedName("videoId")
    private String videoId;

    @SerializedName("adSoyad")
    private String adSoyad;

    @SerializedName("email")
    private String email;

    @SerializedName("content")
    private String content;

    public String getAdSoyad() {
        return adSoyad;
    }

    public String getContent() {
        return content;
    }

    public String getEmail() {
        return email;
    }

    public String getVideoId() {
        return videoId;
    }

    public Reports setAdSoyad(String adSoyad) {
        this.adSoyad = adSoyad;
        return this;
    }

    public Reports setContent(String content) {
        this.content = content;
        return this;
    }

    public Reports setEmail(String email) {
        this.email = email;
        return this;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
