/*
 * Runs the main screen: it binds the drawer, toolbar, bottom tabs, mini player and banner, and
 * fills the container with the music, playlist or video list. When it is started by a VIEW intent,
 * it first finds the requested audio file in the media store and opens the player on it. onCreate
 * loads preferences and calls handleIntent, which decides whether setupUi runs at once or only
 * after the track is found and the remote config has been fetched. setupUi copies the config from
 * the intent extras into a field that the version check, premium icon, rate dialog and privacy
 * link all read. An EventBus subscription keeps currentMusic and the mini player in step with
 * playback, and a shared preferences listener shows the rate dialog when the step count reaches
 * the configured value.
 */
package mp3.calar.player.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.player.config.ConfigCallback;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import mp3.calar.player.R;
import mp3.calar.player.base.BaseActivity;
import mp3.calar.player.components.CustomTypefaceSpan;
import mp3.calar.player.components.FontedDemiBoldTextView;
import mp3.calar.player.model.Config;
import mp3.calar.player.model.Const;
import mp3.calar.player.model.EventData;
import mp3.calar.player.model.LocaleMusic;
import mp3.calar.player.presenter.FirebaseRepository;
import mp3.calar.player.presenter.GiristekiDialogCallback;
import mp3.calar.player.utils.NetworkTypeHelper;
import mp3.calar.player.utils.DialogHelper;
import mp3.calar.player.utils.MediaStoreHelper;
import mp3.calar.player.utils.PlayerPreferences;
import mp3.calar.player.view.fragments.MyMusics;
import mp3.calar.player.view.fragments.MyPlaylists;
import mp3.calar.player.view.fragments.MyVideos;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Filled by setupUi from the intent's CONFIG extra. It stays null until setupUi runs, and
     * stays null if no config was supplied, which is why most readers test it first.
     */
    Config config;
    /**
     * Time in milliseconds of the last back press on an empty back stack. It starts at zero, so
     * the first press always takes the toast branch.
     */
    private long lastBackPressTime;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;

    @BindView(R.id.nav_view)
    NavigationView nav_view;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.navigation)
    BottomNavigationView bottomNavigation;

    @BindView(R.id.miniPlayer)
    RelativeLayout miniPlayer;
    @BindView(R.id.miniPlayerTitle)
    FontedDemiBoldTextView miniPlayerTitle;

    /**
     * Track named in the mini player. It is set by loadActiveMusic when a launch file is matched,
     * and by CurrentSong and ActiveSongChanged events.
     */
    LocaleMusic currentMusic;

    @BindView(R.id.proImage)
    ImageView proImage;


    @BindView(R.id.banner)
    AdView adView;

    /**
     * Layout choices passed to the fragment factories each time a tab is shown; only the public
     * setters change them.
     */
    boolean gridMusics = false;
    boolean gridVideos = false;

    /**
     * Set to true when a VIEW intent with a file is handled, or when the MAIN extra asks to open
     * the player.
     */
    boolean openedFromIntent = false;
    boolean countryExists = false;
    /**
     * Loaded from saved settings in onCreate, and set to true by a true isPro extra on a VIEW
     * intent. When it is true, setupUi hides the banner instead of requesting an ad.
     */
    boolean isPro = false;

    public MainActivity() {

    }



    /**
     * Loads the font asset on every call and wraps the whole title, from index 0 to its length, in
     * one span. The rate, contact, share and gizlilik items get a span built with Color.BLACK; the
     * others use the two-argument form.
     */
    private void applyMenuFont(MenuItem mi) {
        String fontPath = "fonts/AvenirNextLTPro-Medium.otf";
        Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);

        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        CustomTypefaceSpan typefaceSpan;

        if (mi.getItemId() == R.id.rate || mi.getItemId() == R.id.contact || mi.getItemId() == R.id.share || mi.getItemId() == R.id.gizlilik) {
            typefaceSpan = new CustomTypefaceSpan("", tf, Color.BLACK);
        } else {
            typefaceSpan = new CustomTypefaceSpan("", tf);
        }

        mNewTitle.setSpan(typefaceSpan, 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }


    /**
     * A package counts only if it is installed and its application info is marked enabled. An
     * unknown name raises NameNotFoundException, which becomes false.
     */
    private boolean isPackageEnabled(String packageName, PackageManager pm) {
        boolean enabled;
        try {
            enabled = pm.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            enabled = false;
        }

        return enabled;
    }


    private void openStoreNewVersion() {
        openStore(config.getNewVersionPackage());

    }

    /**
     * With no connection it only shows a toast. Otherwise it relaunches the app's launcher
     * activity with CLEAR_TOP and finishes this instance.
     */
    private void restartApp() {
        if (NetworkTypeHelper.getNetworkTypeCode(this) == NetworkTypeHelper.connectionNone) {
            Toast.makeText(this, getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        } else {
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            if (i != null)
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }

    /**
     * Each tab swaps the fragment, mirrors the choice in the drawer and calls incrementStepCount.
     * The musics tab uses the MUSIC tag, so it is never pushed on the back stack; playlists and
     * videos use OTHER and are pushed. Returning false for an unknown id leaves the bottom bar
     * selection as it was.
     */
    private boolean onBottomNavItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionMusics:
                showFragment(MyMusics.newInstance(isGridMusics()), MainActivity.MUSIC);
                nav_view.setCheckedItem(R.id.nav_musics);

                PlayerPreferences.getInstance().init(this).incrementStepCount();

                return true;
            case R.id.actionPlaylists:
                showFragment(new MyPlaylists(), MainActivity.OTHER);
                nav_view.setCheckedItem(R.id.nav_playlists);

                PlayerPreferences.getInstance().init(this).incrementStepCount();


                return true;
            case R.id.actionVideos:
                showFragment(MyVideos.newInstance(isGridVideos()), MainActivity.OTHER);
                nav_view.setCheckedItem(R.id.nav_videos);

                PlayerPreferences.getInstance().init(this).incrementStepCount();


                return true;
        }

        return false;
    }

    /**
     * Adapts the bottom bar callback to onBottomNavItemSelected; setupUi installs it.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener onNavItemSelected = item -> onBottomNavItemSelected(item);

    /**
     * Passing null makes openStore fall back to this app's own package name.
     */
    private void openStoreRate() {
        openStore(null);
    }

    private void openPlayer(LocaleMusic localeMusic, List<LocaleMusic> localeMusicList) {
        PlayerActivity.startWithMusic(this, localeMusic,
                localeMusicList);
    }

    private void setToolbarMenuIcon() {
        toolbar.setNavigationIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_menu_black, null));
    }

    @OnClick(R.id.layout)
    void onLayoutClicked() {
        onMiniPlayerClicked();
    }


    /**
     * The Handler takes the looper of the calling thread. loadActiveMusic calls this from
     * onPostExecute, so the player starts on the main thread 500 ms later.
     */
    private void openPlayerDelayed(LocaleMusic localeMusic, List<LocaleMusic> localeMusicList) {
        new Handler().postDelayed(() -> {
            openPlayer(localeMusic, localeMusicList);
        }, 500);
    }

    /**
     * Replaces the main container with a fade. Only OTHER transactions go on the back stack, so
     * Back from playlists or videos returns to the previous screen.
     */
    private void showFragment(Fragment fragment, String backstackTag) {
        FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();

        transaction
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.mainContainer, fragment);

        // Stack size before this commit; for example, 0 when opening videos from the musics tab.
        // The listener compares against it.
        int count = fm.getBackStackEntryCount();

        if (backstackTag.equals(MainActivity.OTHER)) {
            transaction.addToBackStack(backstackTag);
        }

        // commitAllowingStateLoss commits even after the state has been saved, rather than
        // throwing. The transaction is then lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        // Once the back stack shrinks back to its old size, clear the "Other" entries and reselect the first tab
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Worked case: count is 0, videos pushes 1 entry, and Back drops the stack to 0.
                // The listener then pops any OTHER entries, removes itself and checks the first
                // bottom tab.
                if (fm.getBackStackEntryCount() <= count) {
                    fm.popBackStack(MainActivity.OTHER, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    fm.removeOnBackStackChangedListener(this);
                    bottomNavigation.getMenu().getItem(0).setChecked(true);
                }
            }
        });
    }

    /**
     * The update dialog appears only if a config exists, its new-version flag is the string true,
     * and its test version is not 2.5. The dialog's action opens the store page for the configured
     * new-version package. The flag is compared by calling equals on itself, so it must be
     * non-null whenever config is present.
     */
    public void checkNewVersion() {
        if (config != null && config.getNewVersionVisible().equals("true") && !"2.5".equals(config.getTestVersion())) {
            DialogHelper.newInstance().showUpdateDialog(this, config.getNewVersionDesc(), config.getNewVersionMask(), () -> openStoreNewVersion());
        }
    }

    /**
     * The dialog's action retries through restartApp, which checks connectivity again before
     * relaunching.
     */
    public void showNoConnectionDialog() {
        DialogHelper.newInstance().showUpdateDialogCancelable(this, getString(R.string.no_connection), getString(R.string.check_now), () -> {
            restartApp();
        }, true);
    }


    /**
     * Progress dialog opened by handleIntent for a VIEW intent. loadActiveMusic dismisses it
     * whether the track is found or the search gives up.
     */
    AlertDialog loadingDialog;

    /**
     * Path being searched for. handleIntent sets it from the intent, and loadActiveMusic may
     * replace it with a path resolved from the URI before a retry.
     */
    String activeMusicPath;

    /**
     * Queries the media store on a background thread, then on the main thread matches the list
     * against activeMusicPath. On a match it opens the player after a delay, shows the mini
     * player, and fetches the remote config; setupUi runs only once that fetch answers. With no
     * match it resolves the intent URI to a new path and calls itself again only if that path
     * differs from the one just tried.
     */
    @SuppressLint("StaticFieldLeak")
    void loadActiveMusic(Intent intent) {
        new AsyncTask<Void, Void, List<LocaleMusic>>() {

            @Override
            protected List<LocaleMusic> doInBackground(Void... voids) {
                return MediaStoreHelper.getInstance().getMusic(null, MainActivity.this, false, true);
            }

            @Override
            protected void onPostExecute(List<LocaleMusic> localeMusicList) {
                super.onPostExecute(localeMusicList);

                try {
                    // The loop never breaks, so the last entry with an equal path wins.
                    for (LocaleMusic l : localeMusicList) {
                        if (l.getPath().equals(activeMusicPath)) {
                            currentMusic = l;
                        }
                    }

                    // Fallback when the paths differ: any track whose title appears in the path is
                    // taken. For example, a path ending in /Song.mp3 matches a track titled Song,
                    // and again the last match wins.
                    if (currentMusic == null) {
                        for (LocaleMusic l : localeMusicList) {
                            if (activeMusicPath != null) {
                                if (activeMusicPath.contains(l.getTitle()))
                                    currentMusic = l;
                            }
                        }
                    }


                    if (currentMusic != null) {
                        Log.d("Active music", String.format("Active music list size %d %s", localeMusicList.size(), currentMusic.getTitle()));

                        openPlayerDelayed(currentMusic, localeMusicList);
                        loadingDialog.dismiss();
                        miniPlayer.setVisibility(View.VISIBLE);

                        FirebaseRepository firebaseRepository = new FirebaseRepository();
                        firebaseRepository.fetchConfig(new ConfigCallback() {

                            @Override
                            public void onConfigLoaded(Config config) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("CONFIG", config);
                                // Storing the config, or null on error, in the activity's own
                                // intent lets setupUi read it through the same CONFIG extra as a
                                // normal launch.
                                getIntent().putExtras(bundle);
                                setupUi();
                                updateMiniPlayer();
                            }


                            @Override
                            public void onError(String error) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("CONFIG", null);
                                getIntent().putExtras(bundle);
                                setupUi();
                                updateMiniPlayer();
                            }
                        });


                    } else {
                        // Kept so that a pass ending with an unchanged path stops instead of
                        // starting another query.
                        String triedPath = activeMusicPath;
                        Uri uri = intent.getData();
                        // For a content URI, the DATA column of the first row gives a file path.
                        // An empty result shows the failure toast and leaves the path unchanged,
                        // which then ends the search below.
                        if (uri != null && "content".equals(uri.getScheme())) {
                            try {
                                Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                                cursor.moveToFirst();
                                if (cursor.getColumnCount() != 0 && cursor.getCount() != 0) {
                                    activeMusicPath = cursor.getString(0);
                                } else {
                                    Toast.makeText(MainActivity.this, "Bu müzik oynatılamıyor.", Toast.LENGTH_SHORT).show();
                                }
                                cursor.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (uri != null) {
                            activeMusicPath = uri.getPath();
                        }

                        // Worked case: a file path that failed to match is retried once with the
                        // path resolved from the URI. If that pass fails too, it resolves the same
                        // path again, equals triedPath, and the dialog is dismissed.
                        if (activeMusicPath != null && !activeMusicPath.equals(triedPath)) {
                            loadActiveMusic(intent);
                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(MainActivity.this, "Bu müzik oynatılamıyor.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();

    }



    public Config getConfig() {
        return config;
    }

    public NavigationView getNavView() {
        return nav_view;
    }


    /**
     * Only a VIEW action takes the file-opening route; any other action, or none, goes straight to
     * setupUi. A VIEW intent with neither extras nor data returns early, before setupUi is called.
     */
    void handleIntent() {
        if (getIntent().getAction() != null) {
            switch (getIntent().getAction()) {
                case Intent.ACTION_VIEW:

                    if (getIntent().getExtras() != null) {
                        // The isPro key being present is enough to show the premium icon. Only a
                        // true value also marks the user as pro and saves that in settings.
                        if (getIntent().getExtras().containsKey("isPro")) {
                            proImage.setVisibility(View.VISIBLE);
                            if (getIntent().getExtras().getBoolean("isPro")) {
                                isPro = true;
                                settings.setPro(true);
                            }
                        }
                    }

                    if (getIntent().getExtras() == null && getIntent().getData() == null)
                        return;

                    openedFromIntent = true;
                    loadingDialog = DialogHelper.newInstance().showProgressDialog(this, getString(R.string.opening_music));

                    // Without extras, the data URI's path is used. With extras, AbsolutePath is
                    // preferred; String.valueOf turns a missing value into the text null, hence
                    // the comparison with the string null before falling back to the data path.
                    if (getIntent().getExtras() == null) {
                        activeMusicPath = String.valueOf(getIntent().getData().getPath());
                    } else {
                        activeMusicPath = String.valueOf(getIntent().getExtras().get("AbsolutePath"));
                        if (activeMusicPath.equals("null") && getIntent().getData() != null) {
                            activeMusicPath = String.valueOf(getIntent().getData().getPath());
                        }
                    }

                    // From API 23 the storage permission is checked at run time. If it is already
                    // granted the search starts now; otherwise onRequestPermissionsResult starts
                    // it after a grant. Below API 23 it starts at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            loadActiveMusic(getIntent());
                        } else {
                            // Wait until the splash screen is done before asking for the permission
                            Handler handler = new Handler(getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Re-posts itself every 100 ms while SplashScreen.adLoaded is
                                    // true, and asks for the permission on the first check that
                                    // finds it false.
                                    if (SplashScreen.adLoaded) {
                                        handler.postDelayed(this, 100);
                                    } else {
                                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Const.WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                                    }
                                }
                            }, 100);
                        }
                    } else {
                        loadActiveMusic(getIntent());
                    }
                    break;
                default:

                    setupUi();
                    break;
            }
        } else {
            setupUi();
        }
    }

    public boolean isGridMusics() {
        return gridMusics;
    }

    public boolean isGridVideos() {
        return gridVideos;
    }

    /**
     * Passes the current config, which may be null, to the Contact screen under the same CONFIG
     * key.
     */
    public void openContact() {

        Intent contact = new Intent(this, Contact.class);
        Bundle b = new Bundle();
        b.putParcelable("CONFIG", config);
        contact.putExtras(b);

        startActivity(contact);

    }

    /**
     * Tries the market scheme first. If no activity handles it, the ActivityNotFoundException
     * leads to the web page for the same id. NO_HISTORY keeps the launched activity out of the
     * history stack once the user leaves it.
     */
    public void openStore(String shortUrl) {
        Uri uri = Uri.parse("market://details?id=" + (shortUrl != null ? shortUrl : this.getPackageName()));


        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + (shortUrl == null ? this.getPackageName() : shortUrl))));
        }

    }


    /**
     * Sends a plain-text message with this app's store link to whichever app handles ACTION_SEND
     * for text/plain.
     */
    public void shareApp() {
        String uygulamayiIndirYazisi = "Müzik Player uygulamasını indir. https://play.google.com/store/apps/details?id=" + getPackageName();

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, uygulamayiIndirYazisi);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }


    public void setGridMusics(boolean gridMusics) {
        this.gridMusics = gridMusics;
    }

    public void setGridVideos(boolean gridVideos) {
        this.gridVideos = gridVideos;
    }


    /**
     * Does nothing while no track is known; otherwise it shows the bar and formats the title into
     * the now-playing text.
     */
    void updateMiniPlayer() {
        if (currentMusic != null) {
            miniPlayer.setVisibility(View.VISIBLE);
            miniPlayerTitle.setSelected(true);
            miniPlayerTitle.setText(String.format("%s çalıyor", currentMusic.getTitle()));
        }
    }

    /**
     * Preferences helper, bound in onCreate to the app's private preferences file. handleIntent
     * saves the pro flag through it.
     */
    PlayerPreferences settings;

    /**
     * The three section entries only select the matching bottom tab, and onBottomNavItemSelected
     * does the swap. Because both handlers call incrementStepCount, choosing a section from the
     * drawer counts twice. Any exception is logged, and true is still returned.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.nav_musics:
                    bottomNavigation.setSelectedItemId(R.id.actionMusics);
                    break;
                case R.id.nav_videos:
                    bottomNavigation.setSelectedItemId(R.id.actionVideos);
                    break;
                case R.id.nav_playlists:
                    bottomNavigation.setSelectedItemId(R.id.actionPlaylists);
                    break;
                case R.id.rate:
                    openStore(null);
                    break;

                case R.id.contact:
                    openContact();

                    break;

                case R.id.share:
                    shareApp();
                    break;

                case R.id.gizlilik:
                    Intent intentPrivacy = new Intent(Intent.ACTION_VIEW);
                    intentPrivacy.setData(Uri.parse(config.getWhitePrivacyUrl()));
                    startActivity(intentPrivacy);
                    break;
            }

            PlayerPreferences.getInstance().init(this).incrementStepCount();
            drawer.closeDrawer(GravityCompat.START);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }


    /**
     * The isRegistered guard stops a repeated call from registering this subscriber twice, which
     * EventBus rejects with an exception.
     */
    void setupUi() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Reads the config from the CONFIG extra. COUNTRY_EXISTS defaults to false when the extra
        // is absent.
        config = getIntent().getParcelableExtra("CONFIG");
        countryExists = getIntent().getBooleanExtra("COUNTRY_EXISTS", false);

        bottomNavigation.setItemIconTintList(null);
        bottomNavigation.setOnNavigationItemSelectedListener(onNavItemSelected);


        // Without a config, the remote dialog, preference listener, ads and analytics setup are
        // all skipped.
        if (config == null) {
            bottomNavigation.setSelectedItemId(R.id.actionMusics);
        } else {

            // The premium icon needs the premium flag to be the string true, plus either a known
            // country or a language accepted by isLanguageSupported for getWhiteDil.
            if (config.getPremiumVisible().equals("true") && (countryExists || DialogHelper.newInstance().isLanguageSupported(config.getWhiteDil()))) {
                proImage.setVisibility(View.VISIBLE);
            }

            FirebaseRepository firebaseRepository = new FirebaseRepository();
            firebaseRepository.fetchGiristekiDialog(new GiristekiDialogCallback() {
                @Override
                public void onGiristekiDialog(Pair<String, String> helpTextValue, String customButtonValue, int dialogMessageId, int dialogVariant, String isDontShowAgainActive) {
                    PlayerPreferences prefs = PlayerPreferences.getInstance().init(MainActivity.this);

                    // Worked case: if the last shown id is 7 and the new one is 7, the dialog
                    // shows only while dont-show-again is off. Any new id always shows it.
                    int lastId = prefs.getLastDialogMessageId();

                    boolean willShow = true;
                    if (lastId == dialogMessageId) {
                        willShow = !prefs.getDontShowAgain();
                    }

                    if (willShow) {
                        DialogHelper.newInstance().showSpecialDialog(MainActivity.this, helpTextValue.first, helpTextValue.second, customButtonValue, dialogMessageId,
                                dialogVariant, isDontShowAgainActive);
                    }
                }

                @Override
                public void onError(String error) {

                }
            });

            // Registered only when a config exists, which onSharedPreferenceChanged relies on when
            // it reads the rate dialog count.
            getSharedPreferences("Müzik Player", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);




            if (!isPro) {

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int error) {
                        adView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        adView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdClicked() {
                        // Code to be executed when the user has clicked on an ad.
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the user is about to return
                        // to the app after tapping on an ad.
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                    }
                });
            } else {
                adView.setVisibility(View.GONE);
            }



            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
            analytics.setAnalyticsCollectionEnabled(true);
            // The timeout is in milliseconds, so 1000000 is about 16.7 minutes.
            analytics.setSessionTimeoutDuration(1000000);
        }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // The posted runnable runs after setupUi returns, so it replaces the icon that the drawer
        // toggle sets during syncState.
        toolbar.post(() -> setToolbarMenuIcon());
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // Ties the drawer to the toolbar's navigation button; syncState matches the indicator to
        // the drawer's current open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Fonts are applied to each item and to every entry of its submenu, so grouped drawer
        // entries match the top-level ones.
        Menu m = nav_view.getMenu();
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);

            //for applying a font to subMenu ...
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyMenuFont(subMenuItem);
                }
            }

            applyMenuFont(mi);
        }


        nav_view.setItemIconTintList(null);

        bottomNavigation.setSelectedItemId(R.id.actionMusics);

        nav_view.setNavigationItemSelectedListener(this);

        try {
            // A MAIN extra of OPEN_PLAYER opens the player with the current config and shows the
            // mini player with whatever track is already known.
            if (getIntent().getStringExtra("MAIN") != null && getIntent().getStringExtra("MAIN").equals("OPEN_PLAYER")) {
                PlayerActivity.startWithConfig(this, config);
                miniPlayer.setVisibility(View.VISIBLE);
                updateMiniPlayer();
                openedFromIntent = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Runs after the musics tab has been selected, so an isVideo launch ends on the videos
        // tab.
        if (getIntent().getBooleanExtra("isVideo", false)) {
            bottomNavigation.setSelectedItemId(R.id.actionVideos);
        }
    }

    /**
     * Tags passed to showFragment. Only OTHER is pushed on the back stack and popped by its
     * listener.
     */
    private static final String OTHER = "Other";
    private static final String MUSIC = "Music";

    /**
     * On an empty stack, two presses within 2000 ms leave the screen. For example, a press at t
     * and another at t+1500 exit, while one at t+2500 shows the toast again and restarts the
     * window.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() == 0) {
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                super.onBackPressed();
            } else {
                Toast.makeText(this, "Çıkış yapmak için 2 kere dokunun.", Toast.LENGTH_LONG).show();
                lastBackPressTime = System.currentTimeMillis();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Settings must be bound before handleIntent, which may save the pro flag. ButterKnife.bind
     * must follow setContentView so the views exist before handleIntent touches them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = getSharedPreferences("Müzik Player", MODE_PRIVATE);
        settings = PlayerPreferences.getInstance().setPreferences(sharedPreferences);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);


        isPro = settings.isPro();

        handleIntent();
    }

    @OnClick(R.id.miniPlayer)
    void onMiniPlayerClicked() {
        PlayerActivity.startWithConfig(this, config);
    }

    /**
     * Playing shows or hides the mini player. CurrentSong stores the track even if it is null, and
     * updateMiniPlayer ignores a null. ActiveSongChanged with null clears currentMusic and returns
     * without touching the view.
     */
    @Subscribe
    public void onEvent(EventData data) {
        switch (data.getDataTypes()) {
            case Playing:
                Boolean isPlaying = (Boolean) data.getData();
                miniPlayer.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
                break;
            case CurrentSong:
                currentMusic = (LocaleMusic) data.getData();
                updateMiniPlayer();
                break;
            case ActiveSongChanged:
                currentMusic = (LocaleMusic) data.getData();
                if (currentMusic == null) {
                    return;
                }
                updateMiniPlayer();
                break;
        }
    }


    @OnClick(R.id.toolbar)
    void onToolbar() {
        bottomNavigation.setSelectedItemId(R.id.actionMusics);
    }


    /**
     * Starts the file search only when the storage request made in handleIntent is granted. A
     * denial leaves the progress dialog as it is.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case Const.WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadActiveMusic(getIntent());
                }
                break;
        }
    }

    @OnClick(R.id.proImage)
    void onProClicked() {

        if (NetworkTypeHelper.getNetworkTypeCode(this) == NetworkTypeHelper.connectionNone) {
            showNoConnectionDialog();
            return;
        }

        if (config == null)
            return;

        boolean isPackageInstalled = false;
        String foundedPackage = null;
        for (String playerPackage : config.getPremiumPaketAdlari()) {
            if (isPackageEnabled(playerPackage, this.getPackageManager())) {
                isPackageInstalled = true;
                foundedPackage = playerPackage;
                break;
            }
        }

        if (isPackageInstalled) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(foundedPackage);
            if (launchIntent != null) {
                startActivity(launchIntent);//null pointer check in case package name was not found
            }
        } else {
            DialogHelper.newInstance().showPremiumDialog(this, getConfig());
        }
    }


    /**
     * Rechecks the version and the premium icon on every resume. Both branches only ever show the
     * icon, never hide it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkNewVersion();
        if (countryExists && config != null && config.getPremiumVisible().equals("true")) {
            proImage.setVisibility(View.VISIBLE);
        } else if (config != null && config.getPremiumVisible().equals("true") && DialogHelper.newInstance().isLanguageSupported(config.getWhiteDil())) {
            proImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebinds the settings helper to the given preferences. The dialog appears only when the count
     * equals the configured value exactly; with a value of 5, the fifth increment shows it and
     * later ones do not.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        if (s.equals("STEP_COUNT")) {
            PlayerPreferences settings = PlayerPreferences.getInstance().setPreferences(sharedPreferences);

            if (settings.getStepCount() == config.getRateDialogCount()) {
                DialogHelper.newInstance().showRateDialog(MainActivity.this, config.getRateAciklamasi(), "OY VER", () -> openStoreRate());
            }
        }
    }


}
