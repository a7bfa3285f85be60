/*
 * Shows the play queue inside PlayerActivity, with the current song's title, artist and embedded
 * cover in a header and the songs after it in a reorderable list. setupQueue takes the player
 * service's playlist, splits it around the current song's position, and rebuilds the adapter and
 * drag helper on every call. While started, the fragment listens on EventBus for CurrentSong
 * events and rebuilds the queue when the song's path changes. Drags started from the adapter reach
 * touchHelper through onStartDrag.
 */
package mp3.calar.player.view.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import mp3.calar.player.R;
import mp3.calar.player.components.AdapterItemTouchCallback;
import mp3.calar.player.components.FontedDemiBoldTextView;
import mp3.calar.player.media.PlayerServiceConnector;
import mp3.calar.player.model.EventData;
import mp3.calar.player.model.LocaleMusic;
import mp3.calar.player.model.OnStartDragListener;
import mp3.calar.player.view.PlayerActivity;
import mp3.calar.player.view.adapter.QueueAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Queue extends Fragment implements OnStartDragListener {

  /**
   * Set in onAttach only when the host is PlayerActivity; the layout manager, the adapter and
   * onBack all use it.
   */
  PlayerActivity playerActivity;
  @BindView(R.id.queueProgress) AVLoadingIndicatorView queueProgress;
  @BindView(R.id.miniPlayerImage) CircleImageView miniPlayerImage;
  @BindView(R.id.miniPlayerTitle) FontedDemiBoldTextView miniPlayerTitle;
  @BindView(R.id.miniPlayerArtis) FontedDemiBoldTextView miniPlayerArtist;
  @BindView(R.id.queueRecycler) RecyclerView queueRecycler;

  /**
   * Songs after the current index; this is the list handed to the adapter.
   */
  List<LocaleMusic> upcomingMusics = new ArrayList<>();
  /**
   * Songs at or before the current index, including the current song itself.
   */
  List<LocaleMusic> previousMusics = new ArrayList<>();
  boolean songChanged = false;
  LocaleMusic currentMusic;
  ItemTouchHelper touchHelper;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof PlayerActivity) {
      playerActivity = (PlayerActivity) context;
    }
  }

  /**
   * Matches by title, not by path, and keeps the last match, so when titles repeat the later
   * position wins. It returns -1 when nothing matches or when a null playlist or null currentMusic
   * throws inside the try block.
   */
  int findCurrentIndex() {
    int index = -1;
    try {
      List<LocaleMusic> playlist = PlayerServiceConnector.getPlaylist();
      for (int i = 0; i < playlist.size(); i++) {
        if (playlist.get(i).getTitle().equals(currentMusic.getTitle()))
          index = i;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return index;
  }

  void loadCurrentSong() {
    // With no current song the header is left as it is and the progress indicator stays visible.
    if (currentMusic == null)
      return;

    miniPlayerTitle.setSelected(true);
    miniPlayerTitle.setText(currentMusic.getTitle());
    miniPlayerArtist.setText(currentMusic.getArtist());

    try {
      MediaMetadataRetriever retriever = new MediaMetadataRetriever();
      // setDataSource throws on an unreadable path; the catch block then hides the progress
      // indicator and loads the placeholder directly.
      retriever.setDataSource(currentMusic.getPath());
      byte[] data = retriever.getEmbeddedPicture();
      // The picture bytes are already extracted, so the retriever is released before Glide starts
      // loading.
      retriever.release();
      Glide.with(this).load(data)
              .apply(new RequestOptions().centerCrop()
                      .placeholder(R.drawable.second_tutorial)).listener(new RequestListener<Drawable>() {
        @Override public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

          // Both callbacks hide the progress indicator and return false, so Glide still sets the
          // loaded or fallback drawable itself.
          queueProgress.setVisibility(View.GONE);
          return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
          queueProgress.setVisibility(View.GONE);
          return false;
        }
      }).into(miniPlayerImage);
    } catch (Exception e) {
      e.printStackTrace();
        queueProgress.setVisibility(View.GONE);
      Glide.with(this).load(R.drawable.second_tutorial).into(miniPlayerImage);
    }
  }

    void setupQueue() {
      // Example: with a playlist of five songs and the current song at index 2, indices 0 to 2 go
      // to previousMusics and 3 to 4 go to upcomingMusics. An index of -1 sends every song to
      // upcomingMusics.
      int currentIndex = findCurrentIndex();
      upcomingMusics = new ArrayList<>();
      previousMusics = new ArrayList<>();
      List<LocaleMusic> playlist = PlayerServiceConnector.getPlaylist();
      // A null playlist returns before the header and the list are touched, leaving the previous
      // adapter in place.
      if (playlist == null)
        return;
      for (int i = 0; i < playlist.size(); i++) {
        if (i > currentIndex)
          upcomingMusics.add(playlist.get(i));
        else
          previousMusics.add(playlist.get(i));
      }

      loadCurrentSong();

      queueRecycler.setHasFixedSize(true);
      LinearLayoutManager layoutManager = new LinearLayoutManager(playerActivity);
      queueRecycler.setLayoutManager(layoutManager);

      QueueAdapter adapter = new QueueAdapter(playerActivity, currentMusic, upcomingMusics, this) {
        @Override protected void onQueueMusicSelected(LocaleMusic music) {
          // A tapped song is played within the full service playlist, not just the upcoming part
          // shown in the list.
          List<LocaleMusic> playlist = PlayerServiceConnector.getPlaylist();
          if (playlist == null)
            return;
          PlayerServiceConnector.getService().playMusicList(music, playlist);
        }

          @Override
          protected void onQueueChanged(List<LocaleMusic> changedQueue) {
          }
      };

      AdapterItemTouchCallback itemTouchCallback = new AdapterItemTouchCallback(adapter);
      // The old helper is detached before a new one is created, so repeated rebuilds don't leave
      // several helpers handling drags on the same RecyclerView.
      if (touchHelper != null)
        touchHelper.attachToRecyclerView(null);
      touchHelper = new ItemTouchHelper(itemTouchCallback);
      touchHelper.attachToRecyclerView(queueRecycler);

      queueRecycler.setAdapter(adapter);

    }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.queue, container, false);
    ButterKnife.bind(this,view);

    // Read before setupQueue, because findCurrentIndex and loadCurrentSong both depend on
    // currentMusic.
    currentMusic = PlayerServiceConnector.getCurrentMusic();
    setupQueue();
    return view;
  }

  @Override public void onStart() {
    super.onStart();
    // Registering in onStart and unregistering in onStop means events posted while the fragment is
    // stopped are not delivered to it.
    EventBus.getDefault().register(this);
  }

  @Override public void onStop() {
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  @OnClick(R.id.close) void onBack() {
    playerActivity.onBackPressed();
  }

  @Subscribe
  public void onEvent(EventData data) {
    switch (data.getDataTypes()) {
      case CurrentSong:
        LocaleMusic music = (LocaleMusic) data.getData();
        if (music == null)
          return;
        String oldPath = currentMusic == null ? "" : currentMusic.getPath();
        // An event carrying the path already shown is ignored, so the queue is rebuilt only when
        // the song actually changes.
        if (music.getPath().equals(oldPath))
          return;
        currentMusic = music;
        songChanged = true;
        setupQueue();

    }
  }

  @Override
  public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
    // touchHelper is created in setupQueue, which replaces it on each rebuild, so drags always go
    // to the helper attached to the current adapter.
    touchHelper.startDrag(viewHolder);
  }
}
