/*
 * Holds the app's ad unit ids, its name, its privacy and store page addresses, and a connectivity
 * check.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String NATIVE_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static String appName = "Calculator";
    public static String privacyPolicyUrl = "http://apps.example/privacy_policy.html";
    /**
     * AppPromptHelper.showRateDialog opens this page when no app handles the market: link.
     */
    public static String rateAppUrl = "https://play.google.com/store/apps/details?id=photo.video.hide.gallerylock";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, which gives false; a
        // network that is still connecting also gives false.
        return info != null && info.isConnected();
    }
}
