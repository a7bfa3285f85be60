package mp3.calar.player.media;

import com.google.android.exoplayer2.b2_2;
import com.google.android.exoplayer2.m_2;

/**
 * Stops the playback service when the player is told to stop.
 */
public class MediaSessionCallback extends m_2 {

    private final PlayerService service;

    public MediaSessionCallback(PlayerService service) {
        super(0, 0);
        this.service = service;
    }

    @Override
    public boolean c(b2_2 player, boolean playWhenReady) {
        // playWhenReady is ignored; any call stops the whole service through stopPlayback.
        service.stopPlayback();
        return true;
    }

    @Override
    public boolean e() {
        return false;
    }

    @Override
    public boolean l() {
        return false;
    }
}
