package mp3.calar.player.model;

import v2.c_2;

/**
 * Setters return this so calls chain. The no-arg constructor leaves all fields null.
 */
public class Crm {

    @c_2("adSoyad")
    private String adSoyad;

    @c_2("email")
    private String email;

    @c_2("content")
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
