package mp3.calar.player.media;

import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.Player;

/**
 * Stops the playback service when the player is told to stop.
 */
public class MediaSessionCallback extends DefaultControlDispatcher {

    private final PlayerService service;

    public MediaSessionCallback(PlayerService service) {
        super(0, 0);
        this.service = service;
    }

    @Override
    public boolean dispatchStop(Player player, boolean reset) {
        // reset is ignored; any call stops the whole service through stopPlayback.
        service.stopPlayback();
        return true;
    }

    @Override
    public boolean isFastForwardEnabled() {
        return false;
    }

    @Override
    public boolean isRewindEnabled() {
        return false;
    }
}
