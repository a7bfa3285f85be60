/*
 * Robolectric tests for the main screen's side jobs: the drawer items, the banner ad, the update,
 * rate and announcement dialogs driven by the stored configuration, and the pro button. Each test
 * starts from the App rule, launches MainActivity with App.launch and reads the outcome through
 * Robolectric shadows: started intents, shown dialogs, toasts and PlayerPreferences. setConfig
 * rewrites the configuration file, so an edit must come before the App.launch it is meant to
 * affect. showing and dialogText find text in dialogs, and started pulls the next intent the
 * activity started.
 */
package mp3.calar.player.view;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import mp3.calar.player.R;
import mp3.calar.player.host.App;
import mp3.calar.player.host.Screen;
import mp3.calar.player.model.Config;
import mp3.calar.player.utils.DialogHelper;
import mp3.calar.player.utils.PlayerPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    @Rule
    public App app = new App();

    /** Changes one key of the Config node in the database file. */
    static void setConfig(String path, Object value) throws Exception {
        JSONObject root = new JSONObject(new String(Files.readAllBytes(App.database.toPath())));
        JSONObject node = root.getJSONObject("Config");
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++)
            node = node.has(keys[i]) && keys[i].equals("GiristekiDialog") ? node.getJSONArray(keys[i]).getJSONObject(0) : node.getJSONObject(keys[i]);
        node.put(keys[keys.length - 1], value);
        Files.write(App.database.toPath(), root.toString().getBytes());
    }

    /**
     * Reads the text of the view with this id in the most recently created dialog. The view must
     * exist and be a TextView.
     */
    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** The showing dialog whose view id holds the text, or null. */
    static Dialog showing(int id, String text) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(id) != null
                && ((TextView) d.findViewById(id)).getText().toString().equals(text)).findFirst().orElse(null);
    }

    /**
     * Each call removes the intent it returns, so a second call reads a different start, or null
     * when none is left.
     */
    static Intent started(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void drawerItemsOpenTheirTargetsAndCountSteps() throws Exception {
        MainActivity main = App.launch();
        // Closes the dialog shown at launch so the drawer actions run on the main screen.
        Screen.tapInDialog(R.id.okButton);
        PlayerPreferences preferences = PlayerPreferences.getInstance().init(main);
        // The rate, contact, share and privacy items each add one to this count, so four taps give
        // steps + 4.
        int steps = preferences.getStepCount();

        main.getNavView().getMenu().performIdentifierAction(R.id.rate, 0);
        assertEquals("market://details?id=mp3.calar.player", started(main).getDataString());
        main.getNavView().getMenu().performIdentifierAction(R.id.contact, 0);
        Intent contact = started(main);
        assertEquals(Contact.class.getName(), contact.getComponent().getClassName());
        assertEquals("https://example.com/gizlilik", ((Config) contact.getParcelableExtra("CONFIG")).getWhitePrivacyUrl());
        main.getNavView().getMenu().performIdentifierAction(R.id.share, 0);
        assertTrue(started(main).getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=mp3.calar.player"));
        main.getNavView().getMenu().performIdentifierAction(R.id.gizlilik, 0);
        assertEquals("https://example.com/gizlilik", started(main).getDataString());
        assertEquals(steps + 4, preferences.getStepCount());

        // Choosing the videos drawer item also selects the videos tab in the bottom navigation,
        // and back returns to the music tab.
        main.getNavView().getMenu().performIdentifierAction(R.id.nav_videos, 0);
        Screen.settle(300);
        assertEquals(R.id.actionVideos, main.bottomNavigation.getSelectedItemId());
        main.onBackPressed();
        Screen.settle(300);
        assertTrue(main.bottomNavigation.getMenu().findItem(R.id.actionMusics).isChecked());

    }

    @Test
    public void bannerIsHiddenForProUsersAndWhenTheAdFailsToLoad() throws Exception {
        PlayerPreferences preferences = PlayerPreferences.getInstance().init(RuntimeEnvironment.getApplication());
        // Pro is stored before launch, so the activity hides the banner as soon as it is created.
        preferences.setPro(true);
        assertEquals(View.GONE, App.launch().adView.getVisibility());

        preferences.setPro(false);
        MainActivity main = App.launch();
        assertEquals(View.VISIBLE, main.adView.getVisibility());
        // For a free user the banner starts visible, and the wait of up to 60 seconds expects it
        // to go away once the ad fails to load.
        assertTrue(Screen.waitFor(() -> main.adView.getVisibility() == View.GONE, 60000));
    }

    @Test
    public void updateAndRateDialogsFollowTheConfig() throws Exception {
        // A visible new-version entry makes the update dialog appear at launch, where it is found
        // by its button text. rateDialogCount sets the step count the rate dialog waits for.
        setConfig("newVersion/visible", "true");
        setConfig("newVersion/testVersion", "2.4");
        setConfig("rateDialogCount", 4);
        MainActivity main = App.launch();
        Dialog update = showing(R.id.becomePremiumText, "GÜNCELLE");
        Screen.tap(update.findViewById(R.id.becomePremiumText));
        assertEquals("market://details?id=mp3.calar.player", started(main).getDataString());
        // The update dialog stays open after its button sends the user to the store page.
        assertTrue(update.isShowing());

        PlayerPreferences preferences = PlayerPreferences.getInstance().init(main);
        // Each share adds one step, and the rate dialog must still be absent before every share,
        // so it appears exactly when the count first reaches 4.
        while (preferences.getStepCount() < 4) {
            assertNull(showing(R.id.becomePremiumText, "OY VER"));
            main.getNavView().getMenu().performIdentifierAction(R.id.share, 0);
        }
        Dialog rate = showing(R.id.becomePremiumText, "OY VER");
        assertEquals("Uygulamayı beğendiyseniz oy verin.", ((TextView) rate.findViewById(R.id.messageText)).getText().toString());
        // Reading a started intent removes it, so this clears a share intent left from the loop
        // before the rate button is tapped.
        started(main);
        Screen.tap(rate.findViewById(R.id.becomePremiumText));
        assertEquals("market://details?id=mp3.calar.player", started(main).getDataString());
    }

    @Test
    public void announcementStaysAwayOnceTickedUntilANewOneComes() throws Exception {
        MainActivity main = App.launch();
        // With the stored configuration the announcement opens at launch, and its link text opens
        // the announcement's page.
        assertEquals("Hoş geldiniz! Yenilikler sitemizde.", dialogText(R.id.messageText));
        Screen.tapInDialog(R.id.urlText);
        assertEquals("https://example.com/haberler", started(main).getDataString());
        Dialog announcement = ShadowDialog.getLatestDialog();
        // The sixth argument picks what the link does. With 2 the url text is a package name and
        // the tap opens its store page. With 3 the tap shares the prefix and the url joined by a
        // space.
        DialogHelper.newInstance().showSpecialDialog(main, "m", "mp3.calar.player.pro", "b", 9, 2, "");
        Screen.tapInDialog(R.id.urlText);
        assertEquals("market://details?id=mp3.calar.player.pro", started(main).getDataString());
        DialogHelper.newInstance().showSpecialDialog(main, "m", "https://example.com", "b", 9, 3, "Dinle:");
        Screen.tapInDialog(R.id.urlText);
        assertEquals("Dinle: https://example.com", started(main).getStringExtra(Intent.EXTRA_TEXT));
        // Only the announcement is left open, so ticking the box and pressing ok act on it, and
        // the ticked message's id, 3, is stored.
        ShadowDialog.getShownDialogs().stream().filter(d -> d != announcement).forEach(Dialog::dismiss);
        Screen.tap(announcement.findViewById(R.id.dontShowRadio));
        Screen.tap(announcement.findViewById(R.id.okButton));
        assertEquals(3, PlayerPreferences.getInstance().init(main).getLastDialogMessageId());

        // After a relaunch with the same id no dialog is created at all. Once the config carries
        // id 4 and a new text, the announcement shows again.
        ShadowDialog.reset();
        App.launch();
        assertEquals(null, ShadowDialog.getLatestDialog());

        setConfig("GiristekiDialog/id", 4);
        setConfig("GiristekiDialog/message", "Yeni duyuru");
        App.launch();
        assertEquals("Yeni duyuru", dialogText(R.id.messageText));
    }

    @Test
    public void proButtonLaunchesThePremiumAppOrOffersIt() throws Exception {
        // A connected Wi-Fi network lets the pro button offer the premium app instead of the
        // offline message.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = App.launch();
        Screen.tapInDialog(R.id.okButton);
        Screen.tap(main.proImage);
        assertEquals("PRO'ya geç", dialogText(R.id.baslik));
        // Without the premium package installed, the offer's button opens that package's store
        // page.
        Screen.tapInDialog(R.id.becomePremiumText);
        assertEquals("market://details?id=mp3.calar.player.pro", started(main).getDataString());

        Application application = RuntimeEnvironment.getApplication();
        PackageInfo pro = new PackageInfo();
        pro.packageName = "mp3.calar.player.pro";
        pro.applicationInfo = new ApplicationInfo();
        pro.applicationInfo.packageName = pro.packageName;
        pro.applicationInfo.enabled = true;
        // Installing the premium package and giving it a launcher activity makes the next tap
        // start that package directly.
        shadowOf(application.getPackageManager()).installPackage(pro);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pro.packageName);
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pro.packageName;
        activity.name = "Pro";
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = activity;
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(launcher, info);
        Screen.tap(main.proImage);
        assertEquals(pro.packageName, started(main).getComponent().getPackageName());

        // With no active network the tap shows a no-connection dialog. Its button only shows a
        // toast with the same message, and the main activity stays open.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Screen.tap(main.proImage);
        assertEquals("İnternet bağlantısı yok.", dialogText(R.id.messageText));
        Screen.tapInDialog(R.id.becomePremiumText);
        assertEquals("İnternet bağlantısı yok.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
