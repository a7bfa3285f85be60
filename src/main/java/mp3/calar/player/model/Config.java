/*
 * Holds settings that Gson reads from JSON, matching each field to its SerializedName key, and
 * carries them between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor move the same fields in one fixed order, and CREATOR calls that constructor to
 * rebuild an object. Most members are plain getter and setter pairs. One extra pair under a
 * different name reads and writes rateAciklamasi as well.
 */
package mp3.calar.player.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Several SerializedName keys differ from the field names, for example sonIhtimalApkUrl with apkUrl. Keep a
 * key unchanged when renaming its field.
 */
public class Config implements Parcelable {

    @SerializedName("newVersionDesc")
    private String newVersionDesc;

    @SerializedName("newVersionPackage")
    private String newVersionPackage;

    @SerializedName("newVersionMask")
    private String newVersionMask;

    @SerializedName("testVersion")
    private String testVersion;

    @SerializedName("whitePrivacyUrl")
    private String whitePrivacyUrl;

    /**
     * A primitive int, so JSON without this key leaves it at 0 rather than null.
     */
    @SerializedName("rateDialogCount")
    private int rateDialogCount;

    @SerializedName("whiteDil")
    private List<String> whiteDil;

    @SerializedName("whiteUlke")
    private List<String> whiteUlke;

    @SerializedName("playStorePaket")
    private String sonIhtimalPlayStorePaket;

    @SerializedName("apkUrl")
    private String sonIhtimalApkUrl;

    @SerializedName("ulkeUrl")
    private String ulkeUrl;

    @SerializedName("type")
    private String sonIhtimalType;

    @SerializedName("VideolarYolu")
    private String VideolarYolu;

    @SerializedName("MuziklerYolu")
    private String MuziklerYolu;

    @SerializedName("premiumBaslik")
    private String premiumBaslik;

    @SerializedName("premiumVisible")
    private String premiumVisible;

    @SerializedName("premiumTiklamaMetni")
    private String premiumTiklamaMetni;

    @SerializedName("premiumAciklama")
    private String premiumDesc;

    /**
     * The only field with an initializer. The Parcel constructor reads into this list instead of
     * creating one, so the list must exist before the constructor body runs; Java runs field
     * initializers first.
     */
    @SerializedName("premiumPaketAdlari")
    private List<String> premiumPaketAdlari = new ArrayList<>();

    @SerializedName("rateAciklamasi")
    private String rateAciklamasi;

    @SerializedName("newVersionVisible")
    private String newVersionVisible;

    @SerializedName("port")
    private String port;

    @SerializedName("host")
    private String host;

    @SerializedName("receiver")
    private String receiver;

    @SerializedName("senderPass")
    private String senderPass;

    @SerializedName("sender")
    private String sender;

    /**
     * No-argument constructor that yields an object with every field unset except the empty
     * premiumPaketAdlari list. Gson can use it to create instances before filling their fields.
     */
    public Config() {
    }

    /**
     * Reads the same field as getRateAciklamasi, so setting a value through either setter changes
     * what both getters return.
     */
    public String getGiristekiPremiumAciklamasi() {
        return rateAciklamasi;
    }

    public void setGiristekiPremiumAciklamasi(String giristekiPremiumAciklamasi) {
        this.rateAciklamasi = giristekiPremiumAciklamasi;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(newVersionDesc);
        parcel.writeString(newVersionPackage);
        parcel.writeString(newVersionMask);
        parcel.writeString(testVersion);
        parcel.writeString(whitePrivacyUrl);
        parcel.writeInt(rateDialogCount);
        parcel.writeString(sender);
        parcel.writeString(senderPass);
        parcel.writeString(receiver);
        parcel.writeString(host);
        parcel.writeString(port);
        parcel.writeString(newVersionVisible);
        parcel.writeString(rateAciklamasi);
        parcel.writeStringList(premiumPaketAdlari);
        parcel.writeString(premiumDesc);
        parcel.writeString(premiumTiklamaMetni);
        parcel.writeString(premiumVisible);
        parcel.writeString(premiumBaslik);
        parcel.writeString(MuziklerYolu);
        parcel.writeString(VideolarYolu);
        parcel.writeString(sonIhtimalApkUrl);
        parcel.writeString(sonIhtimalPlayStorePaket);
        parcel.writeString(sonIhtimalType);
        parcel.writeStringList(whiteUlke);
        parcel.writeString(ulkeUrl);
        parcel.writeStringList(whiteDil);
    }

    /**
     * Mirrors writeToParcel step for step, and only CREATOR calls it.
     */
    private Config(Parcel parcel) {
        newVersionDesc = parcel.readString();
        newVersionPackage = parcel.readString();
        newVersionMask = parcel.readString();
        testVersion = parcel.readString();
        whitePrivacyUrl = parcel.readString();
        rateDialogCount = parcel.readInt();
        sender = parcel.readString();
        senderPass = parcel.readString();
        receiver = parcel.readString();
        host = parcel.readString();
        port = parcel.readString();
        newVersionVisible = parcel.readString();
        rateAciklamasi = parcel.readString();
        // Fills the list already created by the field initializer. whiteUlke and whiteDil are
        // instead built fresh with createStringArrayList.
        parcel.readStringList(premiumPaketAdlari);
        premiumDesc = parcel.readString();
        premiumTiklamaMetni = parcel.readString();
        premiumVisible = parcel.readString();
        premiumBaslik = parcel.readString();
        MuziklerYolu = parcel.readString();
        VideolarYolu = parcel.readString();
        sonIhtimalApkUrl = parcel.readString();
        sonIhtimalPlayStorePaket = parcel.readString();
        sonIhtimalType = parcel.readString();
        whiteUlke = parcel.createStringArrayList();
        ulkeUrl = parcel.readString();
        whiteDil = parcel.createStringArrayList();
    }

    public String getMuziklerYolu() {
        return MuziklerYolu;
    }

    public void setMuziklerYolu(String muziklerYolu) {
        MuziklerYolu = muziklerYolu;
    }

    public String getNewVersionDesc() {
        return newVersionDesc;
    }

    public void setNewVersionDesc(String newVersionDesc) {
        this.newVersionDesc = newVersionDesc;
    }

    public String getNewVersionMask() {
        return newVersionMask;
    }

    public void setNewVersionMask(String newVersionMask) {
        this.newVersionMask = newVersionMask;
    }

    public String getNewVersionPackage() {
        return newVersionPackage;
    }

    public void setNewVersionPackage(String newVersionPackage) {
        this.newVersionPackage = newVersionPackage;
    }

    public String getNewVersionVisible() {
        return newVersionVisible;
    }

    public void setNewVersionVisible(String newVersionVisible) {
        this.newVersionVisible = newVersionVisible;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getPremiumBaslik() {
        return premiumBaslik;
    }

    public void setPremiumBaslik(String premiumBaslik) {
        this.premiumBaslik = premiumBaslik;
    }

    public String getPremiumDesc() {
        return premiumDesc;
    }

    public void setPremiumDesc(String premiumDesc) {
        this.premiumDesc = premiumDesc;
    }

    /**
     * Returns the stored list itself, not a copy, as getWhiteDil and getWhiteUlke also do, so a
     * caller that changes it changes this object.
     */
    public List<String> getPremiumPaketAdlari() {
        return premiumPaketAdlari;
    }

    public void setPremiumPaketAdlari(List<String> premiumPaketAdlari) {
        this.premiumPaketAdlari = premiumPaketAdlari;
    }

    public String getPremiumTiklamaMetni() {
        return premiumTiklamaMetni;
    }

    public void setPremiumTiklamaMetni(String premiumTiklamaMetni) {
        this.premiumTiklamaMetni = premiumTiklamaMetni;
    }

    public String getPremiumVisible() {
        return premiumVisible;
    }

    public void setPremiumVisible(String premiumVisible) {
        this.premiumVisible = premiumVisible;
    }

    public String getRateAciklamasi() {
        return rateAciklamasi;
    }

    public void setRateAciklamasi(String rateAciklamasi) {
        this.rateAciklamasi = rateAciklamasi;
    }

    public int getRateDialogCount() {
        return rateDialogCount;
    }

    public void setRateDialogCount(int rateDialogCount) {
        this.rateDialogCount = rateDialogCount;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSenderPass() {
        return senderPass;
    }

    public void setSenderPass(String senderPass) {
        this.senderPass = senderPass;
    }

    public String getSonIhtimalApkUrl() {
        return sonIhtimalApkUrl;
    }

    public void setSonIhtimalApkUrl(String sonIhtimalApkUrl) {
        this.sonIhtimalApkUrl = sonIhtimalApkUrl;
    }

    public String getSonIhtimalPlayStorePaket() {
        return sonIhtimalPlayStorePaket;
    }

    public void setSonIhtimalPlayStorePaket(String sonIhtimalPlayStorePaket) {
        this.sonIhtimalPlayStorePaket = sonIhtimalPlayStorePaket;
    }

    public String getSonIhtimalType() {
        return sonIhtimalType;
    }

    public void setSonIhtimalType(String sonIhtimalType) {
        this.sonIhtimalType = sonIhtimalType;
    }

    public String getTestVersion() {
        return testVersion;
    }

    public void setTestVersion(String testVersion) {
        this.testVersion = testVersion;
    }

    public String getUlkeUrl() {
        return ulkeUrl;
    }

    public void setUlkeUrl(String ulkeUrl) {
        this.ulkeUrl = ulkeUrl;
    }

    public String getVideolarYolu() {
        return VideolarYolu;
    }

    public void setVideolarYolu(String videolarYolu) {
        VideolarYolu = videolarYolu;
    }

    public List<String> getWhiteDil() {
        return whiteDil;
    }

    public void setWhiteDil(List<String> whiteDil) {
        this.whiteDil = whiteDil;
    }

    public String getWhitePrivacyUrl() {
        return whitePrivacyUrl;
    }

    public void setWhitePrivacyUrl(String whitePrivacyUrl) {
        this.whitePrivacyUrl = whitePrivacyUrl;
    }

    public List<String> getWhiteUlke() {
        return whiteUlke;
    }

    public void setWhiteUlke(List<String> whiteUlke) {
        this.whiteUlke = whiteUlke;
    }

    /**
     * Parcelable needs a public static field named CREATOR, which Android looks up by that name
     * when it rebuilds a Config. newArray only allocates an array of the requested size, full of
     * nulls.
     */
    public static final Creator<Config> CREATOR = new Creator<Config>() {
        @Override
        public Config createFromParcel(Parcel parcel) {
            return new Config(parcel);
        }

        @Override
        public Config[] newArray(int i) {
            return new Config[i];
        }
    };
}
