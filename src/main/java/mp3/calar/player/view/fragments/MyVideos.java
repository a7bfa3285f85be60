/*
 * Lists videos found on the device in two modes, all videos or only downloaded ones, switched by
 * two tab views. fromDownloaded records the mode and picks which cached list filterVideos
 * searches. Each mode loads through MediaStoreHelper.getVideos and shows either an adapter or an
 * empty state. On Android M and later a load needs WRITE_EXTERNAL_STORAGE; without it the fragment
 * waits until SplashScreen.adLoaded is false, then asks for the permission.
 * onRequestPermissionsResult then either loads the current mode or shows the permission layout.
 * The search box, the keyboard search key and voice input all feed filterVideos.
 */
package mp3.calar.player.view.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mp3.calar.player.R;
import mp3.calar.player.components.FontedDemiBoldEditText;
import mp3.calar.player.components.FontedDemiBoldTextView;
import mp3.calar.player.components.FontedMediumTextView;
import mp3.calar.player.model.Const;
import mp3.calar.player.model.LocaleVideo;
import mp3.calar.player.utils.MediaStoreHelper;
import mp3.calar.player.utils.PlaybackTimer;
import mp3.calar.player.utils.PlayerPreferences;
import mp3.calar.player.view.MainActivity;
import mp3.calar.player.view.SplashScreen;
import mp3.calar.player.view.adapter.LocaleVideosAdapter;

public class MyVideos extends Fragment {

    @BindView(R.id.myVideosSearchText)
    FontedDemiBoldEditText myVideosSearchText;
    @BindView(R.id.myMusics)
    FontedDemiBoldTextView myMusics;
    @BindView(R.id.downloadedMusicsLayout)
    RelativeLayout downloadedMusicsLayout;
    @BindView(R.id.permissionLayout)
    LinearLayout permissionLayout;
    @BindView(R.id.musicsRecycler)
    RecyclerView musicsRecycler;
    @BindView(R.id.notRecordLayout)
    LinearLayout notRecordLayout;
    @BindView(R.id.musicsProgress)
    AVLoadingIndicatorView musicsProgress;
    @BindView(R.id.notRecordImage)
    ImageView notRecordImage;
    @BindView(R.id.noRecordText)
    FontedMediumTextView noRecordText;

    PlayerPreferences preferences;
    MainActivity mainActivity;
    /**
     * Which tab is shown. It is set from the FROM_DOWNLOADED argument and then flipped by the two
     * tab handlers, and both loading and filtering follow it.
     */
    boolean fromDownloaded = false;
    LocaleVideosAdapter videosAdapter;
    /**
     * Both start empty, so filtering before a load finds nothing rather than failing. Each load
     * replaces its own list.
     */
    List<LocaleVideo> downloadedVideos = new ArrayList<>(), allVideos = new ArrayList<>();
    /**
     * Kept in a field so the tab handlers can detach it while they clear the search text.
     */
    private TextWatcher searchWatcher;

    /**
     * Handles the keyboard's search key by filtering at once, dropping focus and hiding the soft
     * keyboard. Returning false leaves every other action to the default editor handling.
     */
    private boolean onSearchAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            filterVideos();
            myVideosSearchText.clearFocus();
            InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (in != null) {
                in.hideSoftInputFromWindow(myVideosSearchText.getWindowToken(), 0);
            }
            handled = true;
        }
        return handled;
    }

    /**
     * The flag is stored under FROM_DOWNLOADED and read back in setupViews. Because it lives in
     * the fragment arguments, it survives recreation of the fragment.
     */
    public static MyVideos newInstance(boolean fromDownloaded) {
        MyVideos fragment = new MyVideos();
        Bundle args = new Bundle();
        args.putBoolean("FROM_DOWNLOADED", fromDownloaded);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQ_CODE_SPEECH_INPUT is the request code sent in onMic. Only the first recognized phrase
        // is put into the search box.
        if (requestCode == Const.REQ_CODE_SPEECH_INPUT && resultCode == Activity.RESULT_OK && null != data) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            myVideosSearchText.setText(result.get(0));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Takes the activity from getActivity once the context is known to be a MainActivity;
        // otherwise mainActivity stays null.
        if (context instanceof MainActivity)
            mainActivity = (MainActivity) getActivity();
    }

    /**
     * Case-insensitive substring match, using the default locale, over allVideos or
     * downloadedVideos depending on fromDownloaded. Example: on the downloaded tab with the query
     * cat, a video titled My Cat is kept and one titled Dog is dropped. An empty query keeps every
     * video. Does nothing while videosAdapter is null.
     */
    void filterVideos(){
        List<LocaleVideo> newList = new ArrayList<>();
        for (LocaleVideo item : !fromDownloaded ? allVideos : downloadedVideos) {
            String title = item.getTitle().toLowerCase(Locale.getDefault());
            if (title.contains(myVideosSearchText.getText().toString().toLowerCase(Locale.getDefault()))) {
                newList.add(item);
            }
        }
        if(videosAdapter != null)
            videosAdapter.setVideos(newList);
    }

    void loadVideos() {
        // The progress indicator shows while the query runs, and both branches below hide it
        // again.
        musicsProgress.setVisibility(View.VISIBLE);
        notRecordLayout.setVisibility(View.GONE);
        List<LocaleVideo> videos = MediaStoreHelper.getVideos(mainActivity.getConfig(), mainActivity, false);
        // Cached for filterVideos before the empty check, so an empty result also empties the
        // search pool.
        allVideos = videos;
        // When empty, the empty state gets the tutorial image and a "no video" message, and the
        // list is emptied.
        if (videos.size() == 0) {
            notRecordLayout.setVisibility(View.VISIBLE);
            musicsProgress.setVisibility(View.GONE);
            Glide.with(mainActivity)
                    .load(R.drawable.third_tutorial)
                    .into(notRecordImage);
            noRecordText.setText(mainActivity.getString(R.string.thereisnovideo));
            // Removing the adapter clears any rows left over from the other tab.
            musicsRecycler.setAdapter(null);
        } else {
            notRecordLayout.setVisibility(View.GONE);
            musicsProgress.setVisibility(View.GONE);

            // A new adapter is built on each load, holding the full list. Filtering later swaps in
            // a subset through setVideos.
            videosAdapter = new LocaleVideosAdapter(mainActivity, videos) {
                @Override
                protected void onVideoSelected(LocaleVideo videoModel) {

                }
            };

            musicsRecycler.setAdapter(videosAdapter);
        }
    }

    void loadDownloadedVideos() {
        musicsProgress.setVisibility(View.VISIBLE);
        notRecordLayout.setVisibility(View.GONE);
        // The third argument is true here and false in loadVideos. That flag is the only
        // difference between the two queries.
        List<LocaleVideo> downloaded = MediaStoreHelper.getVideos(mainActivity.getConfig(), mainActivity, true);
        // Cached for filterVideos while the downloaded tab is active.
        downloadedVideos = downloaded;
        if (downloaded.size() == 0) {
            notRecordLayout.setVisibility(View.VISIBLE);
            musicsProgress.setVisibility(View.GONE);
            Glide.with(mainActivity)
                    .load(R.drawable.third_tutorial)
                    .into(notRecordImage);
            // The same empty state as in loadVideos, but with the downloaded-video message.
            noRecordText.setText(mainActivity.getString(R.string.thereisnodownloadedvideos));
            musicsRecycler.setAdapter(null);
        } else {
            notRecordLayout.setVisibility(View.GONE);
            musicsProgress.setVisibility(View.GONE);

            videosAdapter = new LocaleVideosAdapter(mainActivity, downloaded) {
                @Override
                protected void onVideoSelected(LocaleVideo videoModel) {

                }
            };

            musicsRecycler.setAdapter(videosAdapter);
        }
    }

    /**
     * Runs on each view creation, after binding. It reads the mode, then either loads that mode
     * now or waits to ask for storage permission, and finally wires up the search box.
     */
    void setupViews() {
        if (getArguments() != null) {
            fromDownloaded = getArguments().getBoolean("FROM_DOWNLOADED", false);
            // Called only when arguments exist.
            mainActivity.setGridMusics(false);
        }

        preferences = PlayerPreferences.getInstance().init(mainActivity);
        musicsRecycler.setLayoutManager(new LinearLayoutManager(mainActivity));

        // Captured so the Runnable below can reach the fragment, since inside the Runnable this
        // refers to the Runnable itself.
        MyVideos fragment = this;

        // Below M, storage access is granted at install time, so the list loads at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mainActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // Going through the tab handlers sets the tab highlight as well as loading the
                // data.
                if (!fromDownloaded)
                    onAllVideos();
                else
                    onDownloadedVideos();
            } else {
                // Re-checks every 100 ms while SplashScreen.adLoaded is true, and asks for the
                // permission once it is false, if the fragment is still added. The answer arrives in onRequestPermissionsResult
                // under WRITE_EXTERNAL_STORAGE_REQUEST_CODE.
                Handler handler = new Handler(mainActivity.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //Do something after 100ms
                        if (SplashScreen.adLoaded) {
                            handler.postDelayed(this, 100);
                        } else if (fragment.isAdded()) {
                            fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Const.WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                        }
                    }
                }, 100);
            }
        } else {
            if (!fromDownloaded)
                onAllVideos();
            else
                onDownloadedVideos();
        }

        myVideosSearchText.setOnEditorActionListener((v, actionId, event) -> onSearchAction( v, actionId, event));
        // Each edit hands filtering to PlaybackTimer.startFinishTimer with a 1000 value rather
        // than calling filterVideos directly.
        searchWatcher = new TextWatcher() {
            private void filter(){
                filterVideos();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                PlaybackTimer.startFinishTimer(this::filter, 1000);
            }
        };
        myVideosSearchText.addTextChangedListener(searchWatcher);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.videos_fragment, container, false);
        // Views must be bound before setupViews touches them.
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    @OnClick(R.id.requestPerm)
    void requestPerm() {
        Handler handler = new Handler(mainActivity.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //Do something after 100ms
                if (SplashScreen.adLoaded) {
                    handler.postDelayed(this, 100);
                } else if (isAdded()) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Const.WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                }
            }
        }, 100);
    }

    @OnClick(R.id.downloadedMusicsLayout)
    void onDownloadedVideos() {
        // Set first, so that onRequestPermissionsResult loads the downloaded list if permission is
        // granted later.
        fromDownloaded = true;
        // Clears the query with the watcher detached, so setting empty text schedules no filter
        // and the new tab shows its full list.
        if(myVideosSearchText.getText().length() > 0){
            myVideosSearchText.removeTextChangedListener(searchWatcher);
            myVideosSearchText.clearFocus();
            myVideosSearchText.setText("");
            myVideosSearchText.addTextChangedListener(searchWatcher);
        }
        // Highlights the downloaded tab and clears the other tab's highlight. onAllVideos does the
        // reverse.
        downloadedMusicsLayout.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.border_accent_empty));
        myMusics.setBackground(null);
        // Without permission on M and later, nothing loads here; the list appears only after the
        // permission result arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mainActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                loadDownloadedVideos();
            } else {
                Handler handler = new Handler(mainActivity.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //Do something after 100ms
                        if (SplashScreen.adLoaded) {
                            handler.postDelayed(this, 100);
                        } else if (isAdded()) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Const.WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                        }
                    }
                }, 100);
            }
        } else {
            loadDownloadedVideos();
        }
        if(myVideosSearchText.getText().length() > 0){
            filterVideos();
        }
    }

    @OnClick(R.id.myMusics)
    void onAllVideos() {
        fromDownloaded = false;
        if(myVideosSearchText.getText().length() > 0){
            myVideosSearchText.removeTextChangedListener(searchWatcher);
            myVideosSearchText.clearFocus();
            myVideosSearchText.setText("");
            myVideosSearchText.addTextChangedListener(searchWatcher);
        }
        myMusics.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.border_accent_empty));
        downloadedMusicsLayout.setBackground(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mainActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                loadVideos();
            } else {
                Handler handler = new Handler(mainActivity.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //Do something after 100ms
                        if (SplashScreen.adLoaded) {
                            handler.postDelayed(this, 100);
                        } else if (isAdded()) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Const.WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                        }
                    }
                }, 100);
            }
        } else {
            loadVideos();
        }
        if(myVideosSearchText.getText().length() > 0){
            filterVideos();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every request code reaches here, not only WRITE_EXTERNAL_STORAGE_REQUEST_CODE. An empty
        // grantResults, which happens when the request is interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Loads whichever tab was active when permission was requested, and leaves the current
            // tab highlight as it is.
            if (!fromDownloaded)
                loadVideos();
            else
                loadDownloadedVideos();
            permissionLayout.setVisibility(View.GONE);
        } else {
            // Shows the layout whose retry button is wired to requestPerm.
            permissionLayout.setVisibility(View.VISIBLE);
            musicsProgress.setVisibility(View.GONE);
            Toast.makeText(mainActivity, getString(R.string.permissionDesc), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses REQ_CODE_SPEECH_INPUT, which onActivityResult checks. A missing recognizer app shows a
     * toast instead of crashing.
     */
    @OnClick(R.id.micImage)
    void onMic() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The recognition language follows the device locale, passed as a language tag.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));

        try {
            startActivityForResult(intent, Const.REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mainActivity, getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }
}
