/*
 * Shows the device's music in one of two modes, all music or downloaded music, and lets the user
 * filter the current list by title through typing, the keyboard search action or speech input.
 * onCreateView binds the layout, then onViewCreated runs initViews, which picks the start mode
 * from the arguments and calls the matching tab handler. Each tab handler checks the storage
 * permission (API 23 and up) and either starts a background load or, once the splash screen is
 * gone, requests the permission, whose answer in onRequestPermissionsResult starts the load. A
 * load stores its result in allMusics or downloadedMusics and builds a new adapter. filterMusics
 * then narrows the list of the mode named by showingDownloaded and hands it to that adapter.
 */
package mp3.calar.player.view.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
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
import mp3.calar.player.model.LocaleMusic;
import mp3.calar.player.utils.MediaStoreHelper;
import mp3.calar.player.utils.PlaybackTimer;
import mp3.calar.player.utils.PlayerPreferences;
import mp3.calar.player.view.MainActivity;
import mp3.calar.player.view.SplashScreen;
import mp3.calar.player.view.adapter.LocaleMusicsAdapter;

public class MyMusics extends Fragment {
    @BindView(R.id.myMusics) FontedDemiBoldTextView myMusics;
    @BindView(R.id.downloadedMusicsLayout) RelativeLayout downloadedMusicsLayout;
    @BindView(R.id.musicsProgress) AVLoadingIndicatorView musicsProgress;
    @BindView(R.id.loadingTextView) TextView loadingTextView;
    @BindView(R.id.notRecordImage) ImageView notRecordImage;
    @BindView(R.id.musicsRecycler) RecyclerView musicsRecycler;
    @BindView(R.id.notRecordLayout) LinearLayout notRecordLayout;
    @BindView(R.id.permissionLayout) LinearLayout permissionLayout;
    @BindView(R.id.noRecordText) FontedMediumTextView noRecordText;
    @BindView(R.id.myMusicsSearchText) FontedDemiBoldEditText myMusicsSearchText;

    /**
     * Set only when the host is a MainActivity; the loaders, tab handlers and permission code use
     * it without a null check, so this fragment needs that host.
     */
    MainActivity activity;
    PlayerPreferences preferences;
    LocaleMusicsAdapter adapter;
    TextWatcher searchWatcher;
    /**
     * Chooses the list filterMusics searches and the loader a permission grant starts; initViews
     * sets it from the arguments and the two tab handlers switch it.
     */
    boolean showingDownloaded = false;
    /**
     * Both lists start empty and are replaced, not merged, by the result of their loader.
     */
    List<LocaleMusic> downloadedMusics = new ArrayList<>();
    List<LocaleMusic> allMusics = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQ_CODE_SPEECH_INPUT is the request code onMic uses. The first recognizer result goes
        // into the search box, which fires the search watcher like typed text.
        if (requestCode == Const.REQ_CODE_SPEECH_INPUT && resultCode == Activity.RESULT_OK && null != data) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            myMusicsSearchText.setText(result.get(0));
        }
    }

    /**
     * A true downloadedMusic makes initViews open the downloaded tab first; the flag is read back
     * from the FROM_DOWNLOADED key.
     */
    public static MyMusics newInstance(boolean downloadedMusic) {
        MyMusics fragment = new MyMusics();
        Bundle arg = new Bundle();
        arg.putBoolean("FROM_DOWNLOADED", downloadedMusic);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // After attach, getActivity returns this same context, so the cast matches the instanceof
        // check.
        if (context instanceof MainActivity) {
            activity = (MainActivity) getActivity();
        }
    }

    /**
     * Matches titles by case-insensitive substring in the default locale, so the query "LOVE"
     * keeps "Endless love", and an empty query keeps every track. Before any load has built an
     * adapter the result is dropped, and any exception is printed and leaves the shown list
     * unchanged.
     */
    void filterMusics() {
        try {
            List<LocaleMusic> filteredList = new ArrayList<>();
            for (LocaleMusic musicFromFilter : showingDownloaded ? downloadedMusics : allMusics) {
                if (musicFromFilter.getTitle().toLowerCase(Locale.getDefault())
                        .contains(myMusicsSearchText.getText().toString().toLowerCase(Locale.getDefault())))
                    filteredList.add(musicFromFilter);
            }
            if (adapter != null) adapter.setMusicList(filteredList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * onPreExecute shows the progress indicator on the main thread, doInBackground queries
     * MediaStoreHelper off it, and onPostExecute fills the list or the empty state back on the
     * main thread.
     */
    @SuppressLint("StaticFieldLeak") void loadMusics() {
        musicsRecycler.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, List<LocaleMusic>>() {
            @Override
            protected List<LocaleMusic> doInBackground(Void... voids) {
                // The two flags are the reverse of those in loadDownloadedMusics, which is the
                // only difference between the two queries.
                return MediaStoreHelper.getInstance().getMusic(activity.getConfig(), activity, false, true);
            }

            @Override
            protected void onPostExecute(List<LocaleMusic> result) {
                super.onPostExecute(result);
                // Stored before the size check, so an empty result still replaces any earlier list
                // that filterMusics would search.
                allMusics = result;
                musicsProgress.setVisibility(View.GONE);
                if (result.size() == 0) {
                    notRecordLayout.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(R.drawable.second_tutorial).into(notRecordImage);
                    noRecordText.setText(activity.getString(R.string.thereisnomusic));
                } else {
                    notRecordLayout.setVisibility(View.GONE);
                    // Each load builds a new adapter, and filterMusics writes to whichever adapter
                    // was built last.
                    adapter = new LocaleMusicsAdapter(activity, result) {
                        @Override
                        protected void onMusicSelected(LocaleMusic music) {

                        }
                    };
                    musicsRecycler.setAdapter(adapter);
                    musicsRecycler.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                musicsProgress.setVisibility(View.VISIBLE);
                notRecordLayout.setVisibility(View.GONE);
            }
        }.execute();
    }

    /**
     * Same flow as loadMusics, but it fills downloadedMusics, also hides loadingTextView and shows
     * the message for no downloaded music.
     */
    @SuppressLint("StaticFieldLeak") void loadDownloadedMusics() {
        musicsRecycler.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, List<LocaleMusic>>() {
            @Override
            protected List<LocaleMusic> doInBackground(Void... voids) {
                return MediaStoreHelper.getInstance().getMusic(activity.getConfig(), activity, true, false);
            }

            @Override
            protected void onPostExecute(List<LocaleMusic> result) {
                super.onPostExecute(result);
                downloadedMusics = result;
                musicsProgress.setVisibility(View.GONE);
                loadingTextView.setVisibility(View.GONE);
                if (result.size() == 0) {
                    notRecordLayout.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(R.drawable.second_tutorial).into(notRecordImage);
                    noRecordText.setText(activity.getString(R.string.thereisnodownloadedmusics));
                } else {
                    notRecordLayout.setVisibility(View.GONE);
                    adapter = new LocaleMusicsAdapter(activity, result) {
                        @Override
                        protected void onMusicSelected(LocaleMusic music) {

                        }
                    };
                    musicsRecycler.setAdapter(adapter);
                    musicsRecycler.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                musicsProgress.setVisibility(View.VISIBLE);
                notRecordLayout.setVisibility(View.GONE);
            }
        }.execute();
    }

    /**
     * Without arguments the fragment stays in all-music mode and setGridMusics is not called. The
     * layout manager is set before the tab handler runs, so the adapter a load attaches has a
     * manager in place.
     */
    void initViews() {
        if (getArguments() != null) {
            showingDownloaded = getArguments().getBoolean("FROM_DOWNLOADED", false);
            activity.setGridMusics(false);
        }
        preferences = PlayerPreferences.getInstance().init(activity);
        musicsRecycler.setLayoutManager(new LinearLayoutManager(activity));
        if (showingDownloaded) onDownloadedMusic();
        else onMusics();
        // The keyboard search action filters at once, without the timer delay, then drops focus
        // and hides the keyboard. Other actions are left to the default handling.
        myMusicsSearchText.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                filterMusics();
                myMusicsSearchText.clearFocus();
                InputMethodManager in = (InputMethodManager) requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (null != in) in.hideSoftInputFromWindow(myMusicsSearchText.getWindowToken(), 0);
                handled = true;
            }
            return handled;
        });
        searchWatcher = new TextWatcher() {
            private void filter() {
                filterMusics();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit schedules filterMusics through PlaybackTimer.startFinishTimer with a
                // 1000 ms delay.
                PlaybackTimer.startFinishTimer(() -> filter(), 1000);
            }
        };
        myMusicsSearchText.addTextChangedListener(searchWatcher);
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must come before onViewCreated, since initViews reads the bound views.
        View view = inflater.inflate(R.layout.musics_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked; only the first grant result counts, matching the single
        // permission requested. The load of the active mode starts.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (showingDownloaded) loadDownloadedMusics();
            else loadMusics();
            permissionLayout.setVisibility(View.GONE);
        } else {
            // On denial the permission layout appears, and its letpermission button leads to
            // requestPerm to ask again.
            permissionLayout.setVisibility(View.VISIBLE);
            musicsProgress.setVisibility(View.GONE);
            Toast.makeText(activity, getString(R.string.permissionDesc), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * Switches to downloaded mode. The search text is cleared with the watcher detached, so
     * clearing it does not schedule a filter, and the highlight border moves to this tab.
     */
    @OnClick(R.id.downloadedMusicsLayout) void onDownloadedMusic() {
        showingDownloaded = true;
        if (myMusicsSearchText.getText().length() > 0) {
            myMusicsSearchText.removeTextChangedListener(searchWatcher);
            myMusicsSearchText.clearFocus();
            myMusicsSearchText.setText("");
            myMusicsSearchText.addTextChangedListener(searchWatcher);
        }
        downloadedMusicsLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.border_accent_empty));
        myMusics.setBackground(null);
        // Below API 23 storage permission is granted at install, so the load starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) loadDownloadedMusics();
            else {
                // Runs on the main looper, checking every 100 ms. The permission result then comes
                // back through onRequestPermissionsResult.
                final Handler handler = new Handler(activity.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Keep polling until the splash screen is gone before asking for the permission
                        if (SplashScreen.isShowing) handler.postDelayed(this, 100);
                        else if (isAdded()) requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Const.WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                    }
                }, 100);
            }
        } else loadDownloadedMusics();
        if (myMusicsSearchText.getText().length() > 0) filterMusics();
    }

    /**
     * Starts speech recognition in the default locale; the text returns through onActivityResult
     * with code REQ_CODE_SPEECH_INPUT. Devices with no recognizer get a short toast instead of a crash.
     */
    @OnClick(R.id.micImage) void onMic() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, Const.REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirror of onDownloadedMusic for all-music mode. Its permission poll also requires the
     * fragment's view to exist before asking.
     */
    @OnClick(R.id.myMusics) void onMusics() {
        showingDownloaded = false;
        if (myMusicsSearchText.getText().length() > 0) {
            myMusicsSearchText.removeTextChangedListener(searchWatcher);
            myMusicsSearchText.clearFocus();
            myMusicsSearchText.setText("");
            myMusicsSearchText.addTextChangedListener(searchWatcher);
        }
        myMusics.setBackground(ContextCompat.getDrawable(activity, R.drawable.border_accent_empty));
        downloadedMusicsLayout.setBackground(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) loadMusics();
            else {
                final Handler handler = new Handler(activity.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Keep polling until the splash screen is gone before asking for the permission
                        if (SplashScreen.isShowing) handler.postDelayed(this, 100);
                        else if (isAdded() && getView() != null) requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Const.WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                    }
                }, 100);
            }
        } else loadMusics();
        if (myMusicsSearchText.getText().length() > 0) filterMusics();
    }

    /**
     * Click handler for the letpermission button. It uses the same splash wait and request code
     * as the tabs, so onRequestPermissionsResult handles its answer too.
     */
    @OnClick(R.id.letpermission) void requestPerm() {
        // The request is always made, even if the permission was granted meanwhile; the answer
        // still goes through onRequestPermissionsResult.
        final Handler handler = new Handler(activity.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Keep polling until the splash screen is gone before asking for the permission
                if (SplashScreen.isShowing) handler.postDelayed(this, 100);
                else if (isAdded()) requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Const.WRITE_EXTERNAL_STORAGE_REQUEST_CODE);

            }
        }, 100);
    }
}
