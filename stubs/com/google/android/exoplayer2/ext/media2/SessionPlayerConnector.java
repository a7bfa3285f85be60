/*
 * Stand-in for ExoPlayer's extension-media2 SessionPlayerConnector (not served here): a media2
 * SessionPlayer over an ExoPlayer. What a media session asks of it is carried out on the player's
 * thread, through the control dispatcher that setControlDispatcher sets; what it reads is the
 * player's state as last seen on that thread.
 */
package com.google.android.exoplayer2.ext.media2;

import android.os.Handler;

import androidx.core.util.Pair;
import androidx.media.AudioAttributesCompat;
import androidx.media2.common.BaseResult;
import androidx.media2.common.MediaItem;
import androidx.media2.common.MediaMetadata;
import androidx.media2.common.SessionPlayer;

import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class SessionPlayerConnector extends SessionPlayer {
    private final Player player;
    private final DefaultMediaItemConverter converter;
    private final Handler handler;
    private ControlDispatcher dispatcher = new DefaultControlDispatcher();

    public SessionPlayerConnector(Player player, DefaultMediaItemConverter converter) {
        this.player = player;
        this.converter = converter;
        this.handler = new Handler(player.getApplicationLooper());
        player.addListener(new Player.Listener() {
            @Override
            public void onEvents(Player p, Player.Events events) {
                capture();
                int state = playerState;
                // Only onPlayerStateChanged is sent, on every batch of events even when the state
                // is unchanged; the library's connector also reports changes to the item,
                // buffering, speed and playlist.
                for (Pair<PlayerCallback, Executor> pair : getCallbacks())
                    pair.second.execute(() -> pair.first.onPlayerStateChanged(SessionPlayerConnector.this, state));
            }
        });
        capture();
    }

    public void setControlDispatcher(ControlDispatcher controlDispatcher) {
        dispatcher = controlDispatcher;
    }

    /**
     * The future has already succeeded when it is returned, before the posted command runs and
     * whether or not it fails; the library's connector completes it only after the player has
     * handled the command.
     */
    private ListenableFuture<PlayerResult> run(Runnable command) {
        handler.post(command);
        return PlayerResult.createFuture(BaseResult.RESULT_SUCCESS);
    }

    private ListenableFuture<PlayerResult> unsupported() {
        return PlayerResult.createFuture(BaseResult.RESULT_ERROR_NOT_SUPPORTED);
    }

    @Override public ListenableFuture<PlayerResult> play() { return run(() -> dispatcher.dispatchSetPlayWhenReady(player, true)); }
    @Override public ListenableFuture<PlayerResult> pause() { return run(() -> dispatcher.dispatchSetPlayWhenReady(player, false)); }
    @Override public ListenableFuture<PlayerResult> prepare() { return run(() -> dispatcher.dispatchPrepare(player)); }
    @Override public ListenableFuture<PlayerResult> seekTo(long position) { return run(() -> dispatcher.dispatchSeekTo(player, player.getCurrentWindowIndex(), position)); }
    @Override public ListenableFuture<PlayerResult> setPlaybackSpeed(float speed) { return run(() -> dispatcher.dispatchSetPlaybackParameters(player, new PlaybackParameters(speed))); }
    /**
     * This call and the playlist setters below fail as not supported here, while the library's
     * connector applies them to the ExoPlayer.
     */
    @Override public ListenableFuture<PlayerResult> setAudioAttributes(AudioAttributesCompat attributes) { return unsupported(); }
    @Override public ListenableFuture<PlayerResult> setPlaylist(List<MediaItem> list, MediaMetadata metadata) { return unsupported(); }
    @Override public ListenableFuture<PlayerResult> setMediaItem(MediaItem item) { return unsupported(); }
    @Override public ListenableFuture<PlayerResult> addPlaylistItem(int index, MediaItem item) { return unsupported(); }
    @Override public ListenableFuture<PlayerResult> removePlaylistItem(int index) { return run(() -> player.removeMediaItem(index)); }
    @Override public ListenableFuture<PlayerResult> replacePlaylistItem(int index, MediaItem item) { return unsupported(); }
    @Override public ListenableFuture<PlayerResult> skipToPreviousPlaylistItem() { return run(() -> dispatcher.dispatchPrevious(player)); }
    @Override public ListenableFuture<PlayerResult> skipToNextPlaylistItem() { return run(() -> dispatcher.dispatchNext(player)); }
    @Override public ListenableFuture<PlayerResult> skipToPlaylistItem(int index) { return run(() -> dispatcher.dispatchSeekTo(player, index, 0)); }
    @Override public ListenableFuture<PlayerResult> updatePlaylistMetadata(MediaMetadata metadata) { return unsupported(); }
    @Override public ListenableFuture<PlayerResult> setRepeatMode(int mode) { return run(() -> dispatcher.dispatchSetRepeatMode(player, mode)); }
    @Override public ListenableFuture<PlayerResult> setShuffleMode(int mode) { return run(() -> dispatcher.dispatchSetShuffleModeEnabled(player, mode != SHUFFLE_MODE_NONE)); }

    /** What the session reads, taken on the player's thread whenever the player changes. */
    private void capture() {
        int state;
        if (player.getPlayerError() != null) state = PLAYER_STATE_ERROR;
        else if (player.getPlaybackState() == Player.STATE_IDLE) state = PLAYER_STATE_IDLE;
        else state = player.getPlayWhenReady() ? PLAYER_STATE_PLAYING : PLAYER_STATE_PAUSED;
        switch (player.getPlaybackState()) {
            case Player.STATE_BUFFERING: bufferingState = BUFFERING_STATE_BUFFERING_AND_STARVED; break;
            case Player.STATE_READY: bufferingState = BUFFERING_STATE_BUFFERING_AND_PLAYABLE; break;
            case Player.STATE_ENDED: bufferingState = BUFFERING_STATE_COMPLETE; break;
            default: bufferingState = BUFFERING_STATE_UNKNOWN;
        }
        List<MediaItem> items = new ArrayList<>();
        for (int i = 0; i < player.getMediaItemCount(); i++)
            items.add(converter.convertToMedia2MediaItem(player.getMediaItemAt(i)));
        playerState = state;
        position = player.getCurrentPosition();
        duration = player.getDuration();
        bufferedPosition = player.getBufferedPosition();
        speed = player.getPlaybackParameters().speed;
        repeatMode = player.getRepeatMode();
        shuffleMode = player.getShuffleModeEnabled() ? SHUFFLE_MODE_ALL : SHUFFLE_MODE_NONE;
        playlist = items;
        index = items.isEmpty() ? INVALID_ITEM_INDEX : player.getCurrentWindowIndex();
        previousIndex = player.getPreviousWindowIndex();
        nextIndex = player.getNextWindowIndex();
    }

    private volatile int playerState, bufferingState, repeatMode, shuffleMode, index, previousIndex, nextIndex;
    private volatile long position, duration, bufferedPosition;
    private volatile float speed;
    private volatile List<MediaItem> playlist;

    @Override public int getPlayerState() { return playerState; }
    @Override public long getCurrentPosition() { return position; }
    @Override public long getDuration() { return duration; }
    @Override public long getBufferedPosition() { return bufferedPosition; }
    @Override public int getBufferingState() { return bufferingState; }
    @Override public float getPlaybackSpeed() { return speed; }
    /**
     * Audio attributes and playlist metadata always read null here, unlike the library's
     * connector, which reports them.
     */
    @Override public AudioAttributesCompat getAudioAttributes() { return null; }
    @Override public List<MediaItem> getPlaylist() { return playlist; }
    @Override public MediaMetadata getPlaylistMetadata() { return null; }
    @Override public int getRepeatMode() { return repeatMode; }
    @Override public int getShuffleMode() { return shuffleMode; }
    @Override public MediaItem getCurrentMediaItem() { return index == INVALID_ITEM_INDEX ? null : playlist.get(index); }
    @Override public int getCurrentMediaItemIndex() { return index; }
    @Override public int getPreviousMediaItemIndex() { return previousIndex; }
    @Override public int getNextMediaItemIndex() { return nextIndex; }
}
