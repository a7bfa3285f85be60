/*
 * startWithMusic and startWithConfig build the intent that opens this screen. onCreate wires the
 * controls to PlayerServiceConnector, keeps the requested song and list, registers on the
 * EventBus, then starts and binds the service. Registering first means events the service posts as
 * soon as it connects are not missed. Each CurrentSong event first calls playPending, which hands
 * the kept song to the service once, and then shows the song. Other events update the play label,
 * seek bar, times and toggles, and onDestroy undoes the registration and the binding.
 */
package mp3.calar.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import mp3.calar.player.R;
import mp3.calar.player.base.BaseActivity;
import mp3.calar.player.media.PlayerService;
import mp3.calar.player.media.PlayerServiceConnector;
import mp3.calar.player.model.Config;
import mp3.calar.player.model.EventData;
import mp3.calar.player.model.LocaleMusic;
import mp3.calar.player.utils.DialogHelper;
import mp3.calar.player.view.fragments.Queue;

/**
 * Now-playing screen. It starts and binds PlayerService, hands it the list to play, and follows
 * what the service posts on the EventBus.
 */
public class PlayerActivity extends BaseActivity {
    /**
     * The song the intent asked for. It becomes null once handed to the service, so later
     * CurrentSong events do not restart the list.
     */
    private LocaleMusic pendingMusic;
    private List<LocaleMusic> pendingList;
    /**
     * True while the user drags the seek bar, so Progress events do not move the thumb under their
     * finger.
     */
    private boolean tracking = false;

    TextView title, artist, elapsed, total;
    ImageView image;
    SeekBar seekBar;
    Button play;
    ToggleButton shuffle, repeat;

    public static void startWithMusic(Context context, LocaleMusic music, List<LocaleMusic> musicList) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("LocaleMusic", music);
        // Copied into an ArrayList because the extra must be an ArrayList of Parcelables.
        intent.putParcelableArrayListExtra("Others", new ArrayList<>(musicList));
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startWithConfig(Activity activity, Config config) {
        Intent intent = new Intent(activity, PlayerActivity.class);
        intent.putExtra("CONFIG", config);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player);
        title = findViewById(R.id.playerTitle);
        artist = findViewById(R.id.playerArtist);
        elapsed = findViewById(R.id.playerElapsed);
        total = findViewById(R.id.playerTotal);
        image = findViewById(R.id.playerImage);
        seekBar = findViewById(R.id.playerSeekBar);
        play = findViewById(R.id.playerPlay);
        shuffle = findViewById(R.id.playerShuffle);
        repeat = findViewById(R.id.playerRepeat);

        play.setOnClickListener(v -> {
            // Taps made before the binding is ready do nothing.
            if (PlayerServiceConnector.getService() != null) PlayerServiceConnector.getService().togglePlayPause();
        });
        findViewById(R.id.playerNext).setOnClickListener(v -> PlayerServiceConnector.skipNext());
        findViewById(R.id.playerPrevious).setOnClickListener(v -> PlayerServiceConnector.skipPrevious());
        shuffle.setOnClickListener(v -> PlayerServiceConnector.toggleShuffle());
        repeat.setOnClickListener(v -> PlayerServiceConnector.toggleRepeat());
        findViewById(R.id.playerQueue).setOnClickListener(v -> getSupportFragmentManager().beginTransaction()
                .add(R.id.playerContainer, new Queue()).addToBackStack("Queue").commit());
        findViewById(R.id.playerClose).setOnClickListener(v -> finish());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                tracking = false;
                // Seeks once, when the finger lifts, with the bar value times 1000: a value of 75
                // becomes 75000L.
                PlayerServiceConnector.seekTo(bar.getProgress() * 1000L);
            }
        });

        // Either extra may be missing, for example when the screen was opened with
        // startWithConfig; playPending then does nothing.
        pendingMusic = getIntent().getParcelableExtra("LocaleMusic");
        pendingList = getIntent().getParcelableArrayListExtra("Others");
        EventBus.getDefault().register(this);
        // Because the service is also started and not only bound, it keeps running when this
        // screen unbinds in onDestroy.
        startService(new Intent(this, PlayerService.class).setAction("PLAY"));
        PlayerServiceConnector.bindToService(this);
    }

    /**
     * Once this screen's binding is made (the service then posts CurrentSong), it plays the list
     * this screen was opened with.
     */
    void playPending() {
        PlayerService service = PlayerServiceConnector.getService();
        // If the service is not bound yet, the song stays pending and the next CurrentSong event
        // tries again.
        if (service == null || pendingMusic == null || pendingList == null) return;
        LocaleMusic music = pendingMusic;
        // Cleared before the call, so the CurrentSong events that playMusicList causes do not
        // start the list a second time.
        pendingMusic = null;
        service.playMusicList(music, pendingList);
    }

    /**
     * Shows the title, artist and the file's embedded cover. If the file cannot be read, the error
     * is printed and the app icon is used, the same icon shown while Glide loads.
     */
    void showSong(LocaleMusic music) {
        if (music == null) return;
        title.setText(music.getTitle());
        artist.setText(music.getArtist());
        byte[] picture = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(music.getPath());
            picture = retriever.getEmbeddedPicture();
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Glide.with(this).load(picture != null ? picture : R.drawable.appicon)
                .apply(new RequestOptions().placeholder(R.drawable.appicon)).into(image);
    }

    @Subscribe
    public void onEvent(EventData data) {
        // Each event kind has its own payload type: Boolean for Playing, Repeating and Shuffling;
        // Integer for MaxProgress and Progress; Long for CurrentTime and Duration.
        switch (data.getDataTypes()) {
            case CurrentSong:
                // Runs before showSong, so the requested list starts as soon as the service first
                // reports a song.
                playPending();
                showSong((LocaleMusic) data.getData());
                break;
            case Playing:
                play.setText((Boolean) data.getData() ? R.string.pause : R.string.play);
                break;
            case MaxProgress:
                seekBar.setMax((Integer) data.getData());
                break;
            case Progress:
                // Skipped while the user drags, so the thumb stays where it is held until
                // onStopTrackingTouch seeks.
                if (!tracking) seekBar.setProgress((Integer) data.getData());
                break;
            case CurrentTime:
                elapsed.setText(DialogHelper.formatMillis((Long) data.getData()));
                break;
            case Duration:
                total.setText(DialogHelper.formatMillis((Long) data.getData()));
                break;
            case Repeating:
                repeat.setChecked((Boolean) data.getData());
                break;
            case Shuffling:
                shuffle.setChecked((Boolean) data.getData());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's registration and binding; the service stays running because it was
        // also started.
        EventBus.getDefault().unregister(this);
        PlayerServiceConnector.unbindFromService(this);
        super.onDestroy();
    }
}
