/*
 * Launcher screen that waits for FirebaseRepository's connection state and then opens MainActivity
 * once. When offline, or when fetching the config fails, it opens MainActivity without a config;
 * when the fetch succeeds it passes the Config and a COUNTRY_EXISTS flag. The static isShowing
 * flag is true from onCreate until the hand-off or until the screen is destroyed.
 */
package mp3.calar.player.view;

import android.content.Intent;
import android.os.Bundle;

import java.util.Locale;

import mp3.calar.player.R;
import mp3.calar.player.base.BaseActivity;
import mp3.calar.player.model.Config;
import mp3.calar.player.presenter.FirebaseRepository;

import app.player.config.ConfigCallback;

/**
 * Launcher screen: loads the remote config when connected, then hands everything it was started
 * with over to MainActivity.
 */
public class SplashScreen extends BaseActivity {
    public static boolean isShowing = false;
    public static boolean adLoaded = false;

    /**
     * Makes openMain act only on its first call, whichever callback makes it; later calls return
     * at once.
     */
    private boolean opened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        isShowing = true;

        FirebaseRepository repository = new FirebaseRepository();
        repository.observeConnection(isConnect -> {
            if (!isConnect) {
                openMain(null);
                return;
            }
            repository.fetchConfig(new ConfigCallback() {
                @Override
                public void onConfigLoaded(Config config) {
                    openMain(config);
                }

                @Override
                public void onError(String errorMessage) {
                    openMain(null);
                }
            });
        });
    }

    void openMain(Config config) {
        if (opened) return;
        opened = true;

        Intent main = new Intent(this, MainActivity.class);
        // Action, data and extras are copied, so MainActivity receives whatever the launching
        // intent carried.
        main.setAction(getIntent().getAction());
        main.setData(getIntent().getData());
        if (getIntent().getExtras() != null) main.putExtras(getIntent().getExtras());
        if (config != null) {
            main.putExtra("CONFIG", config);
            // True only if the config's list contains the device's country code, for example "DE"
            // in a list that holds "DE". A null list gives false.
            main.putExtra("COUNTRY_EXISTS", config.getWhiteUlke() != null && config.getWhiteUlke().contains(Locale.getDefault().getCountry()));
        }
        isShowing = false;
        // finish follows startActivity, so pressing Back in MainActivity does not return to this
        // screen.
        startActivity(main);
        finish();
    }

    @Override
    protected void onDestroy() {
        isShowing = false;
        super.onDestroy();
    }
}
