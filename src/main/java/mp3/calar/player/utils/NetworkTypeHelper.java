/*
 * Maps the active network reported by ConnectivityManager to an int code: 1 for Wi-Fi, 2 for
 * mobile, 0 otherwise.
 */
package mp3.calar.player.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkTypeHelper {

    public static int connectionNone = 0;
    public static int connectionMobile = 2;
    public static int connectionWifi = 1;

    /**
     * Returns connectionNone when the service is absent, when there is no active network, or when
     * the type is neither Wi-Fi nor mobile. The codes are non-final statics, so the value returned
     * is whatever they hold at call time.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return connectionWifi;
                }
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return connectionMobile;
                }
            }
        }
        return connectionNone;
    }

    public static int getNetworkTypeCode(Context context) {
        return getNetworkType(context);
    }

}
