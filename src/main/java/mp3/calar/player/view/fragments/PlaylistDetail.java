/*
 * Shows the songs of one playlist passed in through the fragment arguments, and lets the user
 * filter them by title, delete entries and add songs picked from the device's music store.
 * setupViews reads the playlist from the arguments, loads its songs from PlayerPreferences into
 * the shared musics list and builds the adapter. Search, deletion and additions all replace the
 * adapter's list starting from musics. Adding songs may first require the storage permission,
 * whose result arrives in onRequestPermissionsResult and opens the same picking dialog. activity
 * is set in onAttach only when the host is MainActivity, and setupViews and pickMusics both depend
 * on it.
 */
package mp3.calar.player.view.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import mp3.calar.player.R;
import mp3.calar.player.components.FontedDemiBoldEditText;
import mp3.calar.player.components.FontedDemiBoldTextView;
import mp3.calar.player.model.Const;
import mp3.calar.player.model.LocaleMusic;
import mp3.calar.player.model.PlaylistModel;
import mp3.calar.player.model.PreferencesCallback;
import mp3.calar.player.model.enums.ListType;
import mp3.calar.player.utils.MediaStoreHelper;
import mp3.calar.player.utils.PlayerPreferences;
import mp3.calar.player.utils.PlaybackTimer;
import mp3.calar.player.utils.DialogHelper;
import mp3.calar.player.view.MainActivity;
import mp3.calar.player.view.SplashScreen;
import mp3.calar.player.view.adapter.PlaylistDetailAdapter;

public class PlaylistDetail extends Fragment {

  /**
   * Remains null when the host is not MainActivity, yet setupViews and pickMusics dereference it.
   */
  private  MainActivity activity;
  @BindView(R.id.notRecordLayout) LinearLayout notRecordLayout;
  @BindView(R.id.playlistDetailText) FontedDemiBoldTextView playlistDetailText;
  @BindView(R.id.playlistDetailProgress) AVLoadingIndicatorView playlistDetailProgress;
  @BindView(R.id.playlistDetailRecycler) RecyclerView playlistDetailRecycler;
  @BindView(R.id.playlistDetailSearchText) FontedDemiBoldEditText playlistDetailSearchText;
  PlaylistDetailAdapter adapter;
  PlaylistModel playlist;
  /**
   * The full, unfiltered song list. The adapter may show a filtered subset, so filtering and
   * deletion always start from this list.
   */
  List<LocaleMusic> musics = new ArrayList<>();
  PlayerPreferences preferences;

  /**
   * Receives the picker dialog's selection, which is cast to List<LocaleMusic>; any other type
   * fails with a ClassCastException.
   */
  private void addMusicsToPlaylist(Object selected) {
    preferences.addMusicToPlaylist(true, (List<LocaleMusic>) selected, playlist.getId(), new PreferencesCallback() {
      @Override
      public void onError(String err) {

      }

      @Override
      public void onSuccess() {
        // On success the whole list is reloaded from preferences instead of appending the picked
        // songs, so any active search filter is dropped from the adapter at this point.
        musics = preferences.getPlaylistMusic(playlist.getId());
        adapter.setMusics(musics);
        // This branch can only hide the empty-state layout; showing it again is handled in
        // setupViews and onDeleteMusic.
        if (musics.size() > 0) {
          notRecordLayout.setVisibility(View.GONE);
        }
      }

      @Override
      public void onSuccess(Pair<Calendar, Calendar> success) {

      }
    });
  }

  /**
   * Returning true consumes the search action so the IME does nothing more with it; any other
   * action returns false and keeps default handling.
   */
  private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH)
    {
      filterMusics();
      playlistDetailSearchText.clearFocus();
        InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (in != null)
            in.hideSoftInputFromWindow(playlistDetailSearchText.getWindowToken(), 0);
      return true;
    }
    return false;
  }

  /**
   * The playlist is stored as a Parcelable under "Playlist_ID", and setupViews reads it back with
   * the same key, so the two strings must match.
   */
  public static PlaylistDetail newInstance(PlaylistModel playlist) {
    PlaylistDetail playlistDetail = new PlaylistDetail();
    Bundle args = new Bundle();
    args.putParcelable("Playlist_ID", playlist);
    playlistDetail.setArguments(args);
    return playlistDetail;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof MainActivity) {
      activity = (MainActivity) context;
    }
  }

  void pickMusics() {
    // The songs the user chooses in the dialog are delivered to addMusicsToPlaylist through the
    // method reference.
    List<LocaleMusic> musics = MediaStoreHelper.getInstance().getMusic(activity.getConfig(),activity, false,true);
    DialogHelper.newInstance().showListDialog(ListType.LOCALEMUSIC, activity,"L\u00fctfen bir \u015fark\u0131 se\u00e7iniz",getString(R.string.thereisnomusic), musics, this::addMusicsToPlaylist);
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.playlist_detail_fragment, container, false);
    // Binding must come before setupViews, which writes to the bound views immediately.
    ButterKnife.bind(this,view);
    setupViews();
    return view;
  }

  /**
   * Case-insensitive substring match of each title against the search text, with both sides
   * lowercased in the default locale. For example, the query "lov" keeps "Love Me". An empty query
   * matches every title and restores the full list. Results go into a new list, so musics itself
   * is left unchanged.
   */
  void filterMusics() {
    List<LocaleMusic> gonderilecek = new ArrayList<>();
    for (LocaleMusic music : musics) {
      String title = music.getTitle().toLowerCase(Locale.getDefault());
      if (title.contains(playlistDetailSearchText.getText().toString().toLowerCase(Locale.getDefault())))
        gonderilecek.add(music);
    }
    if (adapter != null) {
      adapter.setMusics(gonderilecek);
    }
  }

  void setupViews() {
    // Initialised before any playlist lookup; addMusicsToPlaylist and onDeleteMusic reuse this
    // instance.
    preferences = PlayerPreferences.getInstance().init(activity);

    if (getArguments() != null) {
      playlist = getArguments().getParcelable("Playlist_ID");

      // With no arguments or a null playlist, no adapter is created, the progress indicator stays
      // visible and no search listeners are attached.
      if (playlist != null) {
        musics = preferences.getPlaylistMusic(playlist.getId());

        playlistDetailText.setText(playlist.getAdi());

        playlistDetailRecycler.setLayoutManager(new LinearLayoutManager(activity));

        adapter = new PlaylistDetailAdapter(activity, musics) {
          @Override
          protected void onMusicSelected(LocaleMusic music) {
            // Don't needed here
          }

          @Override
          protected void onMusicPlayed(LocaleMusic music) {
          }

          @Override
          protected void onDeleteMusic(LocaleMusic music) {
            // HER TIKLAMADA FRESH start
            PlayerPreferences reloaded = PlayerPreferences.getInstance().init(activity);
            playlist = reloaded.findPlaylist(playlist.getId());
            preferences.removeMusic(playlist, music);
            musics.remove(music);
              // The current search text is reapplied after the removal, so the visible list still
              // matches what the user typed.
              filterMusics();
              // Deleting the last song brings back the empty-state layout.
              if (musics.size() == 0) {
                  notRecordLayout.setVisibility(View.VISIBLE);
              }
            Toast.makeText(activity, music.getTitle() + " silindi.", Toast.LENGTH_SHORT).show();
          }
        };

        playlistDetailRecycler.setAdapter(adapter);

        if (musics.size() == 0) {
          notRecordLayout.setVisibility(View.VISIBLE);
        }

        // Loading above is synchronous, so the progress indicator can be hidden as soon as the
        // adapter is attached.
        playlistDetailProgress.setVisibility(View.GONE);

        playlistDetailSearchText.setOnEditorActionListener(this::onSearchEditorAction);

        playlistDetailSearchText.addTextChangedListener(new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after)
          {
          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count)
          {
          }

            private void filter() {
                filterMusics();
            }

          @Override
          public void afterTextChanged(Editable s)
          {
            // filters after a one second delay
            PlaybackTimer.startFinishTimer(() -> filter(),1000);
          }


        });



      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // If request is cancelled, the result arrays are empty.
    if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      pickMusics();
    } else {
      Toast.makeText(activity, getString(R.string.permissionDesc), Toast.LENGTH_LONG).show();
    }
  }

  @OnClick(R.id.addSongToPlaylist) void onAddSongLayout() {
    // Runtime permission checks exist only from API 23 (M); on older versions the install-time
    // grant applies, so picking starts at once.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
    {
      int hasWRITE_EXTERNAL_STORAGE = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      if (hasWRITE_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED)
      {
        pickMusics();
      }
      else
      {
        // The runnable re-posts itself every 100 ms for as long as SplashScreen.adLoaded is true.
        // The permission request is made on the main thread only once that flag reads false.
        Handler handler = new Handler(activity.getMainLooper());
        handler.postDelayed(new Runnable() {
          @Override
          public void run()
          {
            if (SplashScreen.adLoaded)
              handler.postDelayed(this,100);
            else
            {
              requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                      Const.WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            }
          }
        },100);
      }
    }
    else
    {
      pickMusics();
    }
  }
}
