/*
 * Holds Android helpers for choosing the server base URL, checking for a usable network,
 * converting HTML to Spanned across API levels, and picking a string for the device language from
 * a language-keyed map. isDevelopment returns false, so getServerURL yields LIVE_SERVER_URL.
 */
package fi.obtelin.kamu.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import java.util.Locale;
import java.util.Map;

public class AndroidUtils {

    public static final String TEST_SERVER_URL = "https://server.example";
    /**
     * Read once at class load from the kamu.serverUrl system property, with a default when the
     * property is unset.
     */
    public static final String LIVE_SERVER_URL = System.getProperty("kamu.serverUrl", "https://server.example");

    /**
     * Always returns false, so getServerURL never selects TEST_SERVER_URL.
     */
    public static Boolean isDevelopment() {
        Boolean development = false;
        Log.i("AndroidUtils", "isProduction");
        return development;
    }

    public static String getServerURL() {
        return (isDevelopment() ? TEST_SERVER_URL : LIVE_SERVER_URL);
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From API 29 the capabilities of the active network are checked; a network without Wi-Fi,
        // cellular or Ethernet transport counts as unavailable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            Network nw = connectivityManager.getActiveNetwork();
            if (nw == null) {
                return false;
            }
            NetworkCapabilities nwInfo = connectivityManager.getNetworkCapabilities(nw);
            if (nwInfo == null) {
                return false;
            }
            boolean wifi = nwInfo.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            boolean cellular = nwInfo.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            boolean ethernet = nwInfo.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
            return wifi || cellular || ethernet;
        } else {
            // Older API levels use NetworkInfo, which also counts a connection still being set up
            // as available.
            NetworkInfo nwInfo = connectivityManager.getActiveNetworkInfo();
            return nwInfo != null && nwInfo.isConnectedOrConnecting();
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Spanned fromHtml(Context context, String source) {
        // The two-argument form exists only from API 24; compact mode separates block elements
        // with single line breaks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(source);
        }
    }

    /**
     * Looks up the default language code, e.g. "sv"; a missing or empty entry falls back to the
     * "fi" entry through StringUtils.emptyIfNull, and a null map yields an empty string.
     */
    public static String getStringByDefaultLocale(Map<String, String> strMap) {
        if (strMap != null) {
            String str = strMap.get(Locale.getDefault().getLanguage());
            if (str != null && !str.isEmpty()) {
                return str;
            }
            return StringUtils.emptyIfNull(strMap.get("fi"));
        } else {
            return "";
        }
    }
}
