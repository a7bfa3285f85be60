/*
 * Shows the user's saved playlists in a list, with a search box, a voice-search button and a
 * create button. setupPlaylists reads the playlists from PlayerPreferences, builds the adapter and
 * wires up the search box. It runs from onCreateView and again whenever the shared preference file
 * changes, so any write to that file rebuilds the list. Create and delete write through
 * PlayerPreferences and then refresh the adapter. Typing, the keyboard search key and a speech
 * result all lead to filterPlaylists, which narrows the full playlists list into the adapter
 * without changing the stored data.
 */
package mp3.calar.player.view.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import mp3.calar.player.R;
import mp3.calar.player.components.FontedDemiBoldEditText;
import mp3.calar.player.model.Const;
import mp3.calar.player.model.PlaylistModel;
import mp3.calar.player.utils.DialogHelper;
import mp3.calar.player.utils.PlaybackTimer;
import mp3.calar.player.utils.PlayerPreferences;
import mp3.calar.player.view.MainActivity;
import mp3.calar.player.view.adapter.PlaylistAdapter;

/**
 * Registered as its own preference listener in setupPlaylists and unregistered in onDestroyView.
 */
public class MyPlaylists extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    @BindView(R.id.playlistRecycler)
    RecyclerView playlistRecycler;
    @BindView(R.id.notRecordLayout)
    LinearLayout notRecordLayout;
    @BindView(R.id.playlistProgress)
    AVLoadingIndicatorView playlistProgress;
    @BindView(R.id.myPlaylistSearchText)
    FontedDemiBoldEditText myPlaylistSearchText;

    /**
     * Set in onCreateView, and replaced in onSharedPreferenceChanged with a wrapper over the
     * preferences that changed.
     */
    PlayerPreferences preferences;
    /**
     * The full, unfiltered list last read from preferences. filterPlaylists always searches this
     * list, never the adapter's filtered view, so clearing the query brings every playlist back.
     */
    List<PlaylistModel> playlists;
    PlaylistAdapter playlistAdapter;

    /**
     * Stays null if the host is not a MainActivity, and the setup and dialog code use it without a
     * check.
     */
    MainActivity mainActivity;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQ_CODE_SPEECH_INPUT is the request code onMic uses. Only a successful result that
        // carries data fills the search box, and only its first match is used. Setting the text
        // fires the watcher, so the list is filtered again.
        if (requestCode == Const.REQ_CODE_SPEECH_INPUT && resultCode == Activity.RESULT_OK && null != data) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            myPlaylistSearchText.setText(result.get(0));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity)
            mainActivity = (MainActivity) context;
    }

    /**
     * Handles the keyboard's search key by filtering at once, then dropping focus and hiding the
     * soft keyboard. Returning false for any other action leaves that action to the default editor
     * handling.
     */
    private boolean onSearchAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            filterPlaylists();
            myPlaylistSearchText.clearFocus();
            InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (in != null) {
                in.hideSoftInputFromWindow(myPlaylistSearchText.getWindowToken(), 0);
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Case-insensitive substring match of each title against the current query, with both lowered
     * using the default locale. An empty query keeps every playlist, since contains("") is true.
     * Example: the query Rock becomes rock, which keeps Classic ROCK and drops Jazz. Does nothing
     * until setupPlaylists has created the adapter.
     */
    void filterPlaylists(){
        List<PlaylistModel> newList = new ArrayList<>();
        for(PlaylistModel item : playlists){
            String title = item.getAdi().toLowerCase(Locale.getDefault());
            if(title.contains(myPlaylistSearchText.getText().toString().toLowerCase(Locale.getDefault()))){
                newList.add(item);
            }
        }
        if(playlistAdapter != null)
            playlistAdapter.setPlaylists(newList);
    }

    /**
     * Rebuilds the list from scratch on each call, with a new layout manager, a new adapter, and
     * playlists replaced by a fresh read from preferences.
     */
    void setupPlaylists() {
        playlists = preferences.getPlaylists();
        playlistRecycler.setLayoutManager(new LinearLayoutManager(mainActivity));
        // Selecting a playlist opens its detail screen, and deleting one removes it from storage
        // and from this list.
        playlistAdapter = new PlaylistAdapter(mainActivity, playlists, false) {
            @Override
            protected void onPlaylistSelected(PlaylistModel playlist) {
                // Adds PlaylistDetail over mainContainer instead of replacing this fragment.
                // Because it is on the back stack, Back removes it and shows this list again.
                mainActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                        .add(R.id.mainContainer, PlaylistDetail.newInstance(playlist), "PlaylistDetail")
                        .addToBackStack("PlaylistDetail")
                        .commit();
            }

            @Override
            protected void onPlaylistDelete(PlaylistModel playlist) {
                // Removed both from storage and from the in-memory list, so the adapter updates
                // now without waiting for a reload.
                preferences.removePlaylist(playlist);
                playlists.remove(playlist);
                playlistAdapter.setPlaylists(playlists);
                // Deleting the last playlist shows the empty-state layout.
                if (playlists.size() == 0)
                    notRecordLayout.setVisibility(View.VISIBLE);

                Toast.makeText(mainActivity, playlist.getAdi() + " adlı playlist silindi.", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onPlaylistAction(PlaylistModel playlist) {

            }
        };
        playlistRecycler.setAdapter(playlistAdapter);

        // An empty result only shows the empty layout. Otherwise the adapter is handed the list
        // again.
        if (playlists.size() == 0)
            notRecordLayout.setVisibility(View.VISIBLE);
        else
            playlistAdapter.setPlaylists(playlists);

        // The loading indicator is hidden once the list or the empty state is in place.
        playlistProgress.setVisibility(View.GONE);

        // After this, until onDestroyView, any key written to this preference file calls
        // onSharedPreferenceChanged, which runs this method again.
        mainActivity.getSharedPreferences("Müzik Player", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);

        myPlaylistSearchText.setOnEditorActionListener((v, actionId, event) -> onSearchAction( v, actionId, event));
        myPlaylistSearchText.addTextChangedListener(new TextWatcher() {
            private void filter(){
                filterPlaylists();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Filtering is handed to PlaybackTimer.startFinishTimer with a 1000 value rather
                // than run here, so when it takes effect depends on that timer.
                PlaybackTimer.startFinishTimer(this::filter, 1000);
            }
        });
    }

    @OnClick(R.id.createPlaylistLayout)
    void onCreatePlayList() {
        // Opens the rename dialog with no current name, and the entered text comes back to
        // createPlaylist.
        DialogHelper.newInstance().showRenameDialog(mainActivity, null, this::createPlaylist);
    }

    /**
     * Takes Object because the dialog callback passes one. String.valueOf turns it into the name,
     * so a null title would become the text null.
     */
    private void createPlaylist(Object title){
        PlaylistModel playlist = new PlaylistModel();
        // A random UUID gives each playlist a distinct id, even when two playlists share a name.
        playlist.setId(UUID.randomUUID().toString());
        playlist.setAdi(String.valueOf(title));
        playlist.setMusicList(new ArrayList<>());
        // The creation time, in epoch milliseconds.
        playlist.setKts(new Date().getTime());
        preferences.addPlaylist(playlist);
        // Reads the list back from preferences instead of appending locally, so the fragment shows
        // what was actually stored.
        playlists = preferences.getPlaylists();
        playlistAdapter.setPlaylists(playlists);

        // Hides the empty-state layout now that at least one playlist exists.
        if(playlists.size() > 0)
            notRecordLayout.setVisibility(View.GONE);

        Toast.makeText(mainActivity, title + " playlisti oluşturuldu.", Toast.LENGTH_SHORT).show();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.playlists_fragment, container, false);
        // Binding must come first, because setupPlaylists uses the bound views.
        ButterKnife.bind(this, view);
        // preferences must be set before setupPlaylists, which reads from it.
        preferences = PlayerPreferences.getInstance().init(mainActivity);
        setupPlaylists();
        return view;
    }

    @Override
    public void onDestroyView() {
        // setupPlaylists registers again when the view is created anew.
        mainActivity.getSharedPreferences("Müzik Player", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Wraps the changed preferences before rebuilding, so setupPlaylists reads current data.
        preferences = PlayerPreferences.getInstance().setPreferences(sharedPreferences);
        setupPlaylists();
    }

    /**
     * Uses REQ_CODE_SPEECH_INPUT, which onActivityResult checks. If no speech recognizer is installed,
     * startActivityForResult throws ActivityNotFoundException, which becomes a toast.
     */
    @OnClick(R.id.micImage)
    void onMic() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));

        try {
            startActivityForResult(intent, Const.REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mainActivity, getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }
}
