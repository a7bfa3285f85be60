/*
 * Three-field record with Gson keys. Each setter returns the same object, so calls chain, as in
 * new Crm().setEmail(e).setContent(c).
 */
package mp3.calar.player.model;

import com.google.gson.annotations.SerializedName;

public class Crm {

    @SerializedName("adSoyad")
    private String adSoyad;

    @SerializedName("email")
    private String email;

    @SerializedName("content")
    private String content;

    public Crm() {
    }

    public String getAdSoyad() {
        return adSoyad;
    }

    public Crm setAdSoyad(String adSoyad) {
        this.adSoyad = adSoyad;
        return this;
    }

    public String getContent() {
        return content;
    }

    public Crm setContent(String content) {
        this.content = content;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public Crm setEmail(String email) {
        this.email = email;
        return this;
    }
}
