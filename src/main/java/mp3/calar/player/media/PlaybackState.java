/*
 * Names the stages a playback can be in, from idle through error.
 */
package mp3.calar.player.media;

/**
 * Playback stage
 */
public enum PlaybackState {
    IDLE,
    LOADING,
    PLAYING,
    PAUSED,
    STOPPED,
    ERROR
}
