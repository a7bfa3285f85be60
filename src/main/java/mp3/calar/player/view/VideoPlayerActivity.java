/*
 * Video screen built on ExoPlayer. onCreate creates a player, attaches it to the layout's
 * PlayerView, loads the local file named by the "videoUrl" extra and starts playing as soon as it
 * is prepared. onDestroy releases the player.
 */
package mp3.calar.player.view;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;

import mp3.calar.player.R;
import mp3.calar.player.base.BaseActivity;

/**
 * Plays the video file whose path comes as the "videoUrl" extra, with the player's controls.
 */
public class VideoPlayerActivity extends BaseActivity {
    SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);

        player = new SimpleExoPlayer.Builder(this).build();
        PlayerView playerView = findViewById(R.id.videoView);
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(getIntent().getStringExtra("videoUrl")))));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onDestroy() {
        // Releasing frees the player's decoders and threads; the player cannot be used afterwards.
        player.release();
        super.onDestroy();
    }
}
