/*
 * Keeps the address that the web screen loads in the private preferences file ad_config.
 * fetchAdUrl asks the server named by the adUrl setting and stores a non-empty answer. getAdUrl
 * returns the stored value or, until one is stored, the url setting. Both settings come from
 * AppUpdater's loaded config, so AppUpdater.loadAdConfig has to run first.
 */
package ad.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import app.upgrade.AppUpdater;
import app.upgrade.HttpUtil;

public class AdConfig {
    private static final String SP_KEY = "ad_config";
    private static final String URL_KEY = "url";

    /**
     * Fetches the page address from the adUrl setting on the calling thread and keeps a non-empty
     * answer.
     */
    public static void fetchAdUrl(Activity activity) {
        String url = HttpUtil.get(AppUpdater.getConfigValue("adUrl")).trim();
        // An empty answer leaves any earlier stored address in place.
        if (!url.isEmpty()) {
            preferences(activity).edit().putString(URL_KEY, url).apply();
        }
    }

    public static String getAdUrl(Context context) {
        // The url setting is only the default, so once a fetch has stored an address it wins on
        // every later call.
        return preferences(context).getString(URL_KEY, AppUpdater.getConfigValue("url"));
    }

    /**
     * Apps cannot read the IMEI since Android 10; ANDROID_ID stands in as the user id.
     */
    public static String getDeviceImei(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
    }
}
