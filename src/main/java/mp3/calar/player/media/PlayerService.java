/*
 * Runs music playback as an Android service around one ExoPlayer instance, keeping its queue of
 * local files, a media notification and a media2 session in step. Bound clients get the service
 * through LocalBinder, load a list with playMusicList, and hear about state through the EventBus
 * given to registerSubscriber. The player listener callbacks and a one-second progress loop post
 * EventData to that bus. onCreate must run first, since it builds the player, the shared
 * MediaSessionCallback, the notification manager and the session, and onDestroy tears them down.
 * Audio focus changes, phone calls and notification events pause, resume or stop playback, while
 * the last song, repeat and shuffle are kept in PlayerPreferences.
 */
package mp3.calar.player.media;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;
import androidx.media2.session.MediaSession;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ext.media2.SessionCallbackBuilder;
import com.google.android.exoplayer2.ext.media2.SessionPlayerConnector;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mp3.calar.player.R;
import mp3.calar.player.model.EventData;
import mp3.calar.player.model.LocaleMusic;
import mp3.calar.player.model.enums.DataTypes;
import mp3.calar.player.utils.PlayerPreferences;
import mp3.calar.player.view.SplashScreen;

public class PlayerService extends Service implements Player.Listener, AudioManager.OnAudioFocusChangeListener, PlayerNotificationManager.MediaDescriptionAdapter, PlayerNotificationManager.NotificationListener {

    /**
     * The same id is used by PlayerNotificationManager and, through onNotificationPosted, by
     * startForeground, so the foreground notification is the player notification.
     */
    public static final int NOTIFICATION_ID = 546;
    private static final String CHANNEL_ID = "BKPLAYER_CHANNEL_ID";
    /**
     * Set by playMusicList, onMediaItemTransition and restoreLastSong; null until one of them
     * finds a song.
     */
    private LocaleMusic currentMusic;
    /**
     * The list last given to playMusicList, or the one-item queue built by restoreLastSong; used
     * for skipping past a broken file, for reloading in togglePlayPause and as an extra in the
     * content intent.
     */
    private List<LocaleMusic> playlist;
    private PlayerPreferences playbackPreferences;
    private WifiManager.WifiLock wifiLock;
    private AudioManager audioManager;
    private EventBus eventBus;
    /**
     * Created lazily by startProgressUpdates together with progressRunnable, and both are checked
     * for null in onDestroy.
     */
    private Handler progressHandler;
    private Runnable progressRunnable;
    private SimpleExoPlayer player;
    private MediaSession mediaSession;
    private ExecutorService sessionExecutor;
    /**
     * Registered with AudioManager in onStartCommand and unregistered in onDestroy.
     */
    private ComponentName mediaButtonReceiver;
    /**
     * One instance is shared by the notification and the session player, so a stop from either one
     * ends in stopPlayback.
     */
    private MediaSessionCallback sessionCallback;
    private PlayerNotificationManager notificationManager;
    private TelephonyManager telephonyManager;
    /**
     * pausedByCall is set only when a call starts while player.isPlaying() is true, so the idle state
     * resumes only what a call interrupted.
     */
    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    if (!player.isPlaying()) {
                        return;
                    }
                    // The flag is set before pausing, so the later idle state knows this pause
                    // came from the call and not from the user.
                    pausedByCall = true;
                    pausePlayback();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (!pausedByCall) {
                        return;
                    }
                    pausedByCall = false;
                    // Only playWhenReady is restored; audio focus and the Wi-Fi lock that
                    // pausePlayback gave up are not requested again here.
                    player.setPlayWhenReady(true);
                    break;
            }
        }
    };
    /**
     * Written only by phoneStateListener and reset in onCreate.
     */
    private boolean pausedByCall = false;
    private final IBinder binder = new LocalBinder();

    /**
     * Hafızada yer kaplamaması için, resim büyüklüğünü küçültüyoruz.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Expects options already filled by a bounds-only decode, so outWidth and outHeight hold
        // the full image size.
        int height = options.outHeight, width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            int halfHeight = height / 2, halfWidth = width / 2;
            // Doubles the factor while both halved sides still reach the request, so the result is
            // a power of two and the decoded image stays at least as large as requested. For a
            // 4000 by 3000 image and a 100 by 100 request: 2000/8=250 and 1500/8=187 pass,
            // 1500/16=93 fails, so 16 is returned and the decode is about 250 by 187.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        // An image no larger than the request in either side keeps the factor at 1.
        return inSampleSize;
    }

    /**
     * Hafızada yer kaplamaması için, resim büyüklüğünü küçültüyoruz.
     */
    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight and allocates no pixels, which the
        // factor calculation needs.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // The flag must be cleared, or the second decode would also return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Verilen şarkı için playlist'te indeks döndürür çalınmakta olan
     *
     * @param music Indeks aranan şarkı
     * @return Şarkının indeksi, bulunamazsa -1
     */
    private int indexOfMusic(LocaleMusic music) {

        // Matches by path against each item's media id, so the first of several entries with the
        // same path wins. A null music throws.
        for (int i = 0; i < player.getMediaItemCount(); i++) {
            if (music.getPath().equals(player.getMediaItemAt(i).mediaId)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Player boşta değilse ve çalmaya ayarlıysa
     *
     * @return If not idle and set to play
     */
    private boolean isActivePlayback() {
        // Checks playWhenReady rather than isPlaying, so a player that is buffering but set to
        // play counts as active.
        return player.getPlaybackState() != Player.STATE_IDLE && player.getPlayWhenReady();
    }

    private void initNotification() {

        // The service itself is the description adapter (title, text, icon, content intent) and
        // the listener for posted and cancelled notifications.
        notificationManager = new PlayerNotificationManager.Builder(this, NOTIFICATION_ID, CHANNEL_ID, this)
                .setNotificationListener(this)
                .setChannelNameResourceId(R.string.channel_name)
                .setSmallIconResourceId(R.drawable.ic_close_black_24dp)
                .build();

        // Routes notification stop presses to stopPlayback; fast forward and rewind buttons are
        // disabled by that dispatcher.
        notificationManager.setControlDispatcher(sessionCallback);
        notificationManager.setUseStopAction(true);
        notificationManager.setUseNextAction(true);
        notificationManager.setUsePreviousAction(true);
        // Attaching the player is what makes the manager start showing the notification.
        notificationManager.setPlayer(player);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        // The parameter is ignored; the posted value is whatever player.getShuffleModeEnabled() returns now.
        boolean isMixed = player.getShuffleModeEnabled();
        postEvent(new EventData().setDataTypes(DataTypes.Shuffling).setData(isMixed));
    }

    @Override
    public void onEvents(Player player, Player.Events events) {

        /* Log received events */
        Log.d("Player Event", "======");
        for (int i = 0; i < events.size(); i++)
            Log.d("Player Event", String.format("Event: %d", events.get(i)));

        /* Player Error */
        if (events.contains(Player.EVENT_PLAYER_ERROR) && currentMusic != null && this.player.getPlayerError() != null) {
            try {
                Toast.makeText(this, String.format("Bu dosya hatalı görünüyor. (%s)", currentMusic.getTitle()), Toast.LENGTH_LONG).show();

                int index = indexOfMusic(currentMusic);
                // Skips to the next playlist entry unless the broken one is last; with five songs
                // and index 4 nothing happens. An index of -1 starts the first entry. A different
                // song makes playMusicList clear and reload the whole queue.
                if (index < this.playlist.size() - 1)
                    playMusicList(this.playlist.get(index + 1), this.playlist);

            } catch (Exception error) {
                error.printStackTrace();
            }
        }

        /* Playback state, play-when-ready and playing state changed together: reset position */
        if (events.contains(Player.EVENT_PLAYBACK_STATE_CHANGED) && events.contains(Player.EVENT_PLAY_WHEN_READY_CHANGED) && events.contains(Player.EVENT_IS_PLAYING_CHANGED)) {
            // These three change together in one event batch, and then the position is rewound and
            // subscribers are told progress 0 and the new position.
            this.player.seekTo(0L);
            postEvent(new EventData().setDataTypes(DataTypes.Progress).setData(0));
            postEvent(new EventData().setDataTypes(DataTypes.CurrentTime).setData(this.player.getCurrentPosition()));
        }
    }

    public void playMusic(LocaleMusic music) {

        // Removes the first queue entry whose path matches; a song not in the queue leaves it
        // unchanged.
        int index = indexOfMusic(music);
        if (index != -1)
            player.removeMediaItem(index);
    }

    /**
     * Servisi durdurur
     */
    public void stopPlayback() {

        // The notification is detached first, then playback stops, the service leaves the
        // foreground state removing its notification, and finally stops itself.
        notificationManager.setPlayer(null);
        player.stop();
        stopForeground(true);
        stopSelf();
    }

    @Nullable
    @Override
    public String getCurrentContentText(Player player) {

        MediaItem item = player.getCurrentMediaItem();
        // Falls back to an empty string for items whose tag is not a LocaleMusic.
        if (item != null && item.playbackProperties != null && item.playbackProperties.tag instanceof LocaleMusic) {
            return ((LocaleMusic) item.playbackProperties.tag).getArtist();
        }

        return "";
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

        // Only repeat-one is reported as repeating; repeat-all is posted as false.
        boolean repeat = repeatMode == Player.REPEAT_MODE_ONE;
        postEvent(new EventData().setDataTypes(DataTypes.Repeating).setData(repeat));
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {

        LocaleMusic music = null;
        // A null item, as when the queue empties, leaves currentMusic unchanged and posts nothing.
        if (mediaItem != null && mediaItem.playbackProperties != null) {
             music = (LocaleMusic) mediaItem.playbackProperties.tag;
        }


        if (music != null) {
            currentMusic = music;
            if (playbackPreferences != null) {
                // Saving every new song lets restoreLastSong reload it when the service is created
                // again.
                playbackPreferences.saveLastMusic(currentMusic);
            }
            postEvent(new EventData().setDataTypes(DataTypes.CurrentSong).setData(currentMusic));
        }
    }

    @Override
    public String getCurrentContentTitle(Player player) {

        MediaItem item = player.getCurrentMediaItem();
        if (item != null && item.playbackProperties != null && item.playbackProperties.tag instanceof LocaleMusic) {
            return ((LocaleMusic) item.playbackProperties.tag).getTitle();
        }

        return "";
    }

    public LocaleMusic getCurrentMusic() {
        return this.currentMusic;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * Builds a new list in player index order, leaving out items whose tag is not a LocaleMusic.
     */
    public List<LocaleMusic> getQueue() {

        List<LocaleMusic> queue = new ArrayList<>();
        for (int i = 0; i < player.getMediaItemCount(); i++) {
            MediaItem.PlaybackProperties data = player.getMediaItemAt(i).playbackProperties;
            if (data != null && data.tag instanceof LocaleMusic)  {
                queue.add((LocaleMusic) data.tag);
            }
        }

        return queue;
    }

    public void moveQueueItem(int fromIndex, int newIndex) {

        // Indices are relative to the entry after the current song; with the current song at 2,
        // moving 0 to 3 moves player items 3 to 6. If the current song is not found the offset is
        // 0.
        int offset =  indexOfMusic(currentMusic) + 1;

        player.moveMediaItem(fromIndex + offset, newIndex + offset);
    }

    /**
     * Çalmayı duraklatır
     */
    void pausePlayback() {

        // Besides pausing, gives up audio focus and the Wi-Fi lock, so each caller pausing for
        // focus, calls or shutdown releases both.
        player.setPlayWhenReady(false);
        audioManager.abandonAudioFocus(this);
        releaseWifiLock();
    }

    /**
     * Loads the saved song as the only queue item without preparing it, so nothing plays until
     * togglePlayPause or playMusicList starts it.
     */
    void restoreLastSong() {
        if (playbackPreferences != null) {
            currentMusic = playbackPreferences.getLastMusic();

            if (currentMusic != null) {
                Uri uri = Uri.fromFile(new File(currentMusic.getPath()));
                MediaItem item = new MediaItem.Builder()
                        .setUri(uri)
                        .setMediaId(currentMusic.getPath())
                        .setTag(currentMusic)
                        .build();

                player.setMediaItem(item);
                // The playlist becomes that one-item queue, so a later reload in togglePlayPause
                // plays just this song.
                playlist = getQueue();
            }
        }
    }

    @Override
    public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
        // Only ongoing notifications put the service in the foreground; the first one also
        // restores the last song when none is loaded.
        if (ongoing) {
            startForeground(notificationId, notification);
            if (currentMusic == null) {
                restoreLastSong();
            }
        }
    }

    /**
     * Two paths: a new song or an idle player reloads the whole list and starts at the chosen
     * song, while the same song still loaded is kept playing and the rest of the queue is rebuilt
     * around it without a new prepare.
     */
    public void playMusicList(LocaleMusic music, List<LocaleMusic> musicList) {
        try {

            List<MediaItem> mediaItems = new ArrayList<>();
            int targetPosition = 0;

            // Playlist oluştur
            for (int i = 0; i < musicList.size(); i++) {
                LocaleMusic item = musicList.get(i);
                Uri uri = Uri.fromFile(new File(item.getPath()));
                mediaItems.add(new MediaItem.Builder()
                        .setUri(uri)
                        .setMediaId(item.getPath())
                        .setTag(item)
                        .build());

                // Each match overwrites the index, so with duplicate paths the last one wins; with
                // no match the target stays 0.
                if (item.getPath().equals(music.getPath())) {
                    targetPosition = i;
                }
            }

            boolean skipLoad = false;
            // Başka bir şarkı mı, ya da player boşta mı?
            if (currentMusic == null || !currentMusic.getPath().equals(music.getPath()) || player.getPlaybackState() == Player.STATE_IDLE) {
                player.clearMediaItems(); // Yeni bir playlist olacak.
            } else {

                // Aynı şarkı zaten yüklü: onu koru, kuyruktaki diğer öğeleri kaldır.
                skipLoad = true;

                // Drops items before the playing one from the front, then items after it, until
                // one item remains.
                while (player.getMediaItemCount() != 1) {
                    if (!player.getMediaItemAt(0).mediaId.equals(currentMusic.getPath())) {
                        player.removeMediaItem(0);
                    } else {
                        if (player.getMediaItemCount() > 1) {
                            player.removeMediaItem(1);
                        }
                    }
                }
            }

            String playPath = music.getPath();
            for (int i = mediaItems.size() - 1; i >= 0; i--) {
                // On the keep path every list entry with the playing path is skipped, since that
                // item is already in the queue.
                boolean shouldItPass = skipLoad && mediaItems.get(i).mediaId.equals(playPath);
                if(!shouldItPass) {
                    // Playlist'e ekle
                    player.addMediaItem(0, mediaItems.get(i));
                }
            }

            // For list A, B, C with B playing: the queue shrinks to B, inserts give A, C, B, and
            // moving the last item to position 1 gives A, B, C.
            if (skipLoad) {
                // Çalan şarkıyı listedeki yerine taşı.
                player.moveMediaItem(player.getMediaItemCount() - 1, targetPosition);
            }

            currentMusic = music;
            playlist = musicList;
            if (!skipLoad) {
                // Prepare, playWhenReady and the seek start the new queue at the chosen song; the
                // keep path skips them so the song plays on uninterrupted.
                player.prepare();
                player.setPlayWhenReady(true);
                player.seekTo(targetPosition, 0);
                postEvent(new EventData().setDataTypes(DataTypes.Playing).setData(true));
            }
            // Reattaches the notification in case stopPlayback detached it.
            notificationManager.setPlayer(player);

        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // Posts playWhenReady, not whether audio is actually playing.
        postEvent(new EventData().setDataTypes(DataTypes.Playing).setData(playWhenReady));
    }

    public void togglePlayPause() {

        // An idle player, after stopPlayback or before its first prepare, is rebuilt from the
        // remembered song and list, which prepares and starts it; otherwise play and pause swap.
        if (player.getPlaybackState() == Player.STATE_IDLE) {
            notificationManager.setPlayer(player);
            playMusicList(currentMusic, playlist);
        } else {
            player.setPlayWhenReady(!player.getPlayWhenReady());
        }
    }

    /**
     * Abonelere gönder
     *
     * @param playbackEvent Event
     */
    void postEvent(Object playbackEvent) {
        // Events are dropped until registerSubscriber has supplied a bus.
        if (eventBus != null)
            eventBus.post(playbackEvent);
    }

    public void registerSubscriber(EventBus eventBus) {

        this.eventBus = eventBus;

        // Sends a snapshot of song, repeat, shuffle and playing state so a new subscriber starts
        // in step; the song may be null.
        postEvent(new EventData().setDataTypes(DataTypes.CurrentSong).setData(currentMusic));

        boolean repeating = player.getRepeatMode() == Player.REPEAT_MODE_ONE;
        postEvent(new EventData().setDataTypes(DataTypes.Repeating).setData(repeating));

        boolean mixed = player.getShuffleModeEnabled();
        postEvent(new EventData().setDataTypes(DataTypes.Shuffling).setData(mixed));

        boolean isPlaying = isActivePlayback();
        postEvent(new EventData().setDataTypes(DataTypes.Playing).setData(isPlaying));
    }

    @Nullable
    @Override
    public PendingIntent createCurrentContentIntent(Player player) {

        Intent openApp = new Intent(this, SplashScreen.class);
        openApp.setAction(Intent.ACTION_MAIN);
        openApp.putExtra("MAIN", "OPEN_PLAYER");

        Bundle bundle = new Bundle();
        // The current song and playlist travel as parcelable extras for the launched screen.
        bundle.putParcelable("LocaleMusic", currentMusic);
        bundle.putParcelableArrayList("Others", (ArrayList<LocaleMusic>) playlist);
        openApp.putExtras(bundle);
        openApp.addCategory(Intent.CATEGORY_LAUNCHER);

        // With request code 0 and FLAG_UPDATE_CURRENT, each call replaces the extras of the same
        // pending intent.
        return PendingIntent.getActivity(this, 0, openApp, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Progress (zaman geçit) işlemini yönetir. 1 saniyede bir olayı çağırır.
     */
    public void startProgressUpdates() {

        if (progressHandler == null) {

            // A Handler made without a looper runs on the calling thread; onCreate calls this
            // method, so the loop runs on the main thread.
            progressHandler = new Handler();
            progressRunnable = new Runnable() {
                @Override
                public void run() {

                    if (player != null && player.isPlaying()) {
                        long currentTime = player.getCurrentPosition();
                        // The cast comes before the division; a position of 65400 ms gives a
                        // progress of 65 seconds.
                        int progress = (int) currentTime / 1000;
                        int duration = (int) player.getDuration() / 1000;

                        postEvent(new EventData().setDataTypes(DataTypes.MaxProgress).setData(duration));
                        postEvent(new EventData().setDataTypes(DataTypes.Progress).setData(progress));
                        postEvent(new EventData().setDataTypes(DataTypes.CurrentTime).setData(player.getCurrentPosition()));
                        postEvent(new EventData().setDataTypes(DataTypes.Duration).setData(player.getDuration()));
                    }

                    // Reposts itself every 1000 ms whether or not music plays, so the loop runs
                    // until onDestroy removes it.
                    progressHandler.postDelayed(this, 1000);
                }
            };
        }

        progressHandler.post(progressRunnable);
    }

    public void toggleRepeat() {

        if (player != null) {

            int repeatMode = player.getRepeatMode();
            // Repeat-one turns off; any other mode, repeat-all included, becomes repeat-one, and
            // the new state is saved for onCreate.
            boolean shouldEnabled = repeatMode != Player.REPEAT_MODE_ONE;

            // Any mode other than repeat one becomes repeat one.
            repeatMode = shouldEnabled ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF;
            player.setRepeatMode(repeatMode);

            playbackPreferences.setRepeat(shouldEnabled);
        }
    }

    @Nullable
    @Override
    public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {

        MediaItem item = player.getCurrentMediaItem();
        try {
            if (item != null && item.playbackProperties != null && item.playbackProperties.tag instanceof LocaleMusic) {
                LocaleMusic itemMusic = (LocaleMusic) item.playbackProperties.tag;

                // Uses the song's image path when set, else the picture embedded in the file; that
                // can be null when the file has none.
                Object image = itemMusic.getImagePath();

                if (image == null) {
                    MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                    metadataRetriever.setDataSource(itemMusic.getPath());

                    image = metadataRetriever.getEmbeddedPicture();
                    metadataRetriever.release();
                }

                // Loads and center-crops a 300 by 300 bitmap asynchronously and hands it to
                // callback.onBitmap, which updates the notification later.
                Glide.with(this)
                        .asBitmap()
                        .load(image)
                        .apply(RequestOptions
                                .diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)
                                .override(300, 300)
                                .centerCrop())
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                             DataSource dataSource, boolean isFirstResource) {

                                // Both listener methods return false, so Glide goes on to deliver
                                // the result or failure to the target as usual.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                                              boolean isFirstResource) {

                                return false;
                            }
                        })
                        .into(new SimpleTarget<Bitmap>(100, 100) {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                callback.onBitmap(resource);
                            }
                        });
            }
        } catch (Exception e) {
            // Failures while reading the file or starting the load are logged, and the default
            // icon is still returned.
            e.printStackTrace();
        }

        // Resim yüklenene kadar varsayılan simgeyi göster
        return decodeSampledBitmap(getApplicationContext().getResources(), R.drawable.appicon, 100, 100);
    }

    public void toggleShuffle() {

        if (player != null) {

            // The new shuffle state is saved so onCreate can restore it.
            boolean shouldEnabled = !player.getShuffleModeEnabled();
            player.setShuffleModeEnabled(shouldEnabled);
            playbackPreferences.setMixedMode(shouldEnabled);
        }
    }

    @Override
    public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
        // Stops the service whether the user dismissed the notification or not.
        stopSelf();
    }

    public void updatePlaylist(List<LocaleMusic> localeMusicList) {
        // When the current song is still playing this reaches the keep path of playMusicList, so
        // the new list is applied without interrupting it.
        if (currentMusic != null)
            playMusicList(currentMusic, localeMusicList);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Regaining focus restores volume 0.8 after ducking and sets play on, even after a
                // pause made earlier by a focus loss.
                player.setVolume(0.8f);
                player.setPlayWhenReady(true);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // A full loss pauses unconditionally; the transient cases act only when
                // player.isPlaying() is true.
                pausePlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (player.isPlaying())
                    pausePlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (player.isPlaying())
                    player.setVolume(0.1f);
                break;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.d("PlayerService", String.format("onBind %d", this.hashCode()));
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("PlayerService", String.format("onCreate %d", this.hashCode()));

        // Saved shuffle and repeat settings are read first so the new player starts with them.
        playbackPreferences = PlayerPreferences.getInstance().init(this);
        boolean mixedMode = playbackPreferences.isMixedMode();
        boolean repeat = playbackPreferences.isRepeat();

        player = new SimpleExoPlayer.Builder(this)
                .setHandleAudioBecomingNoisy(true)
                .build();

        player.addListener(this);
        player.setRepeatMode(repeat ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        player.setShuffleModeEnabled(mixedMode);

        mediaButtonReceiver = new ComponentName(getApplicationContext(), MediaButtonReceiver.class);
        pausedByCall = false;

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // Must exist before initNotification, which hands it to the notification manager, and
        // before the session player uses it.
        sessionCallback = new MediaSessionCallback(this);
        initNotification();
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        String WIFI_LOCK_TAG = "mcScPAmpLock";
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, WIFI_LOCK_TAG);

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null)
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);


        LocaleMusicMediaProvider mediaProvider = new LocaleMusicMediaProvider();
        // The media2 session drives the same ExoPlayer through this connector, so session commands
        // and the notification act on one player.
        SessionPlayerConnector sessionPlayer = new SessionPlayerConnector(player, mediaProvider);

        sessionPlayer.setControlDispatcher(sessionCallback);
        MediaSession.SessionCallback callback = new SessionCallbackBuilder(this, sessionPlayer).build();

        // Session callbacks run on this single thread, which onDestroy shuts down.
        sessionExecutor = Executors.newSingleThreadExecutor();
        mediaSession = new MediaSession.Builder(this, sessionPlayer)
                .setSessionCallback(sessionExecutor, callback)
                .build();

        // Links the notification to the session, and needs both initNotification and the session
        // built above.
        notificationManager.setMediaSessionToken(mediaSession.getSessionCompatToken());
        notificationManager.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        startProgressUpdates();
    }

    @Override
    public void onDestroy() {
        Log.d("PlayerService", String.format("onDestroy %d", this.hashCode()));
        // Removes the pending progress loop so it does not run against a released player.
        if (progressHandler != null && progressRunnable != null) {
            progressHandler.removeCallbacks(progressRunnable);
        }

        pausePlayback();
        notificationManager.setPlayer(null);
        player.release();
        player.removeListener(this);

        mediaSession.close();
        mediaSession = null;
        sessionExecutor.shutdown();

        if (telephonyManager != null)
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

        // Undoes the registration made in onStartCommand.
        audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Intents without an action return at once, without requesting audio focus or
            // registering media buttons.
            if (TextUtils.isEmpty(intent.getAction()))
                return START_STICKY;

            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
            // When focus is refused, playback is paused, which also abandons the request.
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
                pausePlayback();
        }

        // With START_STICKY the system restarts the service after killing it, delivering a null
        // intent that the null check above handles.
        return START_STICKY;
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Subscribers get the PlaybackState.ERROR value instead of an EventData.
        postEvent(PlaybackState.ERROR);
    }

    /**
     * Tutuluyorsa WiFi kilidini bırakır
     */
    void releaseWifiLock() {
        // Release is only called while the lock is held.
        if (wifiLock != null && wifiLock.isHeld())
            wifiLock.release();
    }

    /**
     * Hands the running service object to clients bound in the same process.
     */
    public class LocalBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }
}
