/*
 * Checks that Config, and PlaylistModel with the LocaleMusic inside it, come back from a Parcel
 * round-trip field for field. copy writes a value, rewinds the parcel and rebuilds the value
 * through the type's CREATOR. The assertions also pin down what is not carried across, namely a
 * track's media id and checked flag.
 */
package mp3.calar.player.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    /**
     * Used with each type's own CREATOR, so the same write, rewind and read path covers every
     * Parcelable model.
     */
    static <T extends Parcelable> T copy(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data. Without the rewind, createFromParcel
        // would read past what was written.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // Recycled only after reading. The copy holds no reference to the parcel, so returning it
        // to the pool here is fine.
        parcel.recycle();
        return copy;
    }

    @Test
    public void modelsComeBackFieldForField() {
        Config config = new Config();
        config.setNewVersionDesc("d");
        config.setTestVersion("2.4");
        config.setRateDialogCount(9);
        config.setSender("s");
        config.setPremiumPaketAdlari(new ArrayList<>(List.of("a", "b")));
        config.setMuziklerYolu("/M");
        config.setVideolarYolu("/V");
        config.setSonIhtimalType("2");
        config.setWhiteUlke(List.of("TR"));
        config.setUlkeUrl("u");
        // A null list is expected back as null, not as an empty list.
        config.setWhiteDil(null);
        Config c = copy(config, Config.CREATOR);
        assertEquals("d", c.getNewVersionDesc());
        assertEquals("2.4", c.getTestVersion());
        assertEquals(9, c.getRateDialogCount());
        assertEquals("s", c.getSender());
        assertEquals(List.of("a", "b"), c.getPremiumPaketAdlari());
        assertEquals("/M", c.getMuziklerYolu());
        assertEquals("/V", c.getVideolarYolu());
        assertEquals("2", c.getSonIhtimalType());
        assertEquals(List.of("TR"), c.getWhiteUlke());
        assertEquals("u", c.getUlkeUrl());
        assertNull(c.getWhiteDil());

        // The track carries a media id of 7 and the checked flag, and both are checked on the way
        // back.
        LocaleMusic music = new LocaleMusic("7").setTitle("t").setArtist("a").setDuration("5").setPath("/p").setImagePath("/i").setMediaId(7L);
        music.setChecked(true);
        PlaylistModel playlist = new PlaylistModel();
        playlist.setId("id");
        playlist.setAdi("ad");
        playlist.setKts(42);
        playlist.setMusicList(List.of(music));
        PlaylistModel p = copy(playlist, PlaylistModel.CREATOR);
        assertEquals("id", p.getId());
        assertEquals("ad", p.getAdi());
        assertEquals(42, p.getKts());
        LocaleMusic m = p.getMusicList().get(0);
        assertEquals(List.of("7", "t", "a", "5", "/p", "/i"), List.of(m.getId(), m.getTitle(), m.getArtist(), m.getDuration(), m.getPath(), m.getImagePath()));
        // mediaId is expected to come back null and checked to come back false, so neither
        // survives the parcel.
        assertNull(m.getMediaId());
        assertFalse(m.isChecked());
    }
}
