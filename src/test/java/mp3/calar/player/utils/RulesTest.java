/*
 * Checks small rules across utils and media: duration text, language and email checks, finding
 * neighbouring tracks while skipping files MediaMetadataRetriever cannot read, PlaybackTimer
 * timing on the fake clock, network type codes and bitmap sample sizes. Each rule is checked
 * through its public static or instance method with hand-built inputs and Robolectric shadows.
 */
package mp3.calar.player.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mp3.calar.player.host.Screen;
import mp3.calar.player.media.PlayerService;
import mp3.calar.player.media.PlayerServiceConnector;
import mp3.calar.player.model.LocaleMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void durationsAreFormatted() {
        // 3725000 ms is 62 min 5 s, yet the result is "02:05", so hours are dropped. 59999 ms
        // truncates to 59 s.
        assertEquals("02:05", DialogHelper.formatMillis(3725000));
        assertEquals("00:59", DialogHelper.formatMillis(59999));
        assertEquals("01:02:03", DialogHelper.formatIsoDuration("PT1H2M3S"));
        // Without an hour field, 90 minutes stay "90:00" rather than carrying over into hours.
        assertEquals("90:00", DialogHelper.formatIsoDuration("PT90M"));
        assertEquals("00:45", DialogHelper.formatIsoDuration("PT45S"));
        assertEquals("01:00:00", DialogHelper.formatIsoDuration("PT1H"));
    }

    @Test
    public void languageAndEmailChecks() {
        // The default locale decides the language. The list matches only the exact code "tr", so
        // "TR" and "tr_TR" fail, as do a null list and a list with a null entry before "tr".
        Locale.setDefault(new Locale("tr", "TR"));
        DialogHelper helper = DialogHelper.newInstance();
        assertTrue(helper.isLanguageSupported(List.of("en", "tr")));
        assertFalse(helper.isLanguageSupported(List.of("TR", "tr_TR")));
        assertFalse(helper.isLanguageSupported(null));
        assertFalse(helper.isLanguageSupported(java.util.Arrays.asList(null, "tr")));
        assertTrue(DialogHelper.isValidEmail("a@b.co"));
        assertFalse(DialogHelper.isValidEmail("a@"));
        assertFalse(DialogHelper.isValidEmail(""));
    }

    @Test
    public void neighboursInAListSkipUnreadableFiles() {
        List<LocaleMusic> list = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) list.add(new LocaleMusic(name).setPath("/m/" + name + ".mp3"));
        PlayerServiceConnector connector = new PlayerServiceConnector();
        assertEquals("b", connector.findNext(list.get(0), list).getId());
        assertNull(connector.findNext(list.get(2), list));
        // A null current track, or the last track going forward, gives null. There is no
        // wrap-around.
        assertNull(connector.findNext(null, list));
        assertEquals("b", connector.findPrevious(list.get(2), list).getId());
        assertNull(connector.findPrevious(list.get(0), list));
        // Makes the metadata retriever fail for b.mp3, so the neighbours are expected to skip it:
        // a goes to c and c goes back to a.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource("/m/b.mp3"), new IllegalArgumentException());
        assertEquals("c", connector.findNext(list.get(0), list).getId());
        assertEquals("a", connector.findPrevious(list.get(2), list).getId());
        assertTrue(connector.isFirst(list.get(0), list));
        assertFalse(connector.isFirst(list.get(1), list));
        assertTrue(connector.isLast(list.get(2), list));
        // An empty list never counts as having a last track.
        assertFalse(connector.isLast(list.get(0), new ArrayList<>()));
    }

    @Test
    public void timersFinishAfterTheirTimeAndTickUntilCancelled() {
        int[] calls = new int[2];
        // A null callback starts no timer and returns null.
        assertNull(PlaybackTimer.startFinishTimer(null, 100));
        PlaybackTimer.startFinishTimer(() -> calls[0]++, 1000);
        // 900 ms of fake time is short of 1000, so nothing fires. After 200 ms more, at 1100 ms,
        // it has fired once.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(900));
        assertEquals(0, calls[0]);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(1, calls[0]);

        // Ticks every 100 ms, so 450 ms gives at least 4 ticks. After cancel, another 300 ms of
        // settling must add none.
        PlaybackTimer ticks = PlaybackTimer.startTickTimer(left -> calls[1]++, 100);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(450));
        ticks.cancel();
        int counted = calls[1];
        assertTrue(counted >= 4);
        Screen.settle(300);
        assertEquals(counted, calls[1]);
    }

    @Test
    public void networkTypeIsWifiMobileOrNone() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_ETHERNET};
        // Ethernet is not treated as a connection type of its own and reports none.
        int[] codes = {NetworkTypeHelper.connectionWifi, NetworkTypeHelper.connectionMobile, NetworkTypeHelper.connectionNone};
        for (int i = 0; i < types.length; i++) {
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, types[i], 0, true, NetworkInfo.State.CONNECTED));
            assertEquals(codes[i], NetworkTypeHelper.getNetworkTypeCode(context));
        }
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // No active network reports none, here through getNetworkType rather than
        // getNetworkTypeCode.
        assertEquals(NetworkTypeHelper.connectionNone, NetworkTypeHelper.getNetworkType(context));
    }

    @Test
    public void artworkIsSampledByPowersOfTwo() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 1200;
        options.outHeight = 800;
        // The expectations match the largest power of two that keeps both sides at least as big as
        // the request. For 1200x800 against 100x100, 8 gives 150x100 and 16 would give 75x50.
        // Against 300x300, 4 would make the height 200, so 2 is used. An exact match stays at 1.
        assertEquals(8, PlayerService.calculateInSampleSize(options, 100, 100));
        assertEquals(2, PlayerService.calculateInSampleSize(options, 300, 300));
        assertEquals(1, PlayerService.calculateInSampleSize(options, 1200, 800));
    }
}
