/*
 * Holds the settings read from the asset config.properties in one static Properties shared by the
 * whole process, and gates the launch on the update check. loadAdConfig must run before any
 * getConfigValue call; until then, or after a failed load, every lookup gives null. The
 * constructor waits on a new thread for UpgradeChecker's answer and compares its versionCode with
 * the installed one. It then either runs next at once or shows a dialog that opens the download
 * address or runs next. When no dialog is shown, next runs on that background thread; from the
 * dialog's later button it runs on the UI thread.
 */
package app.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class AppUpdater {
    private static final Properties config = new Properties();

    public static void loadAdConfig(Context context) {
        try (InputStream in = context.getAssets().open("config.properties")) {
            // Reading through a UTF-8 reader keeps non-ASCII values intact; Properties.load on a
            // raw stream would decode them as ISO-8859-1.
            config.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            // The error is only printed; config keeps whatever it held, so missing keys read as
            // null afterwards.
            e.printStackTrace();
        }
    }

    public static String getConfigValue(String key) {
        return config.getProperty(key);
    }

    public static String getUpgradeKey() {
        return getConfigValue("upgradeKey");
    }

    /**
     * Waits off the UI thread for the answer that UpgradeChecker fetched. A newer version brings a
     * dialog; every other case runs next.
     */
    public AppUpdater(final Activity activity, final Runnable next) {
        new Thread(() -> {
            // getResult blocks until the check ends, which is why this runs off the UI thread.
            JSONObject version = UpgradeChecker.getResult();
            // optInt gives 0 for a missing field, so an answer without versionCode goes on like no
            // answer. Example: with installed 5, a server value of 5 runs next and a value of 6
            // shows the dialog.
            if (version == null || version.optInt("versionCode") <= UpgradeChecker.getVersionCode(activity)) {
                next.run();
                return;
            }
            // Views must be built on the UI thread. The dialog cannot be cancelled, so only a
            // button closes it. 立即更新 opens the version's url and never runs next, while 以后再说 runs
            // next.
            activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                    .setTitle("发现新版本")
                    .setMessage(version.optString("desc"))
                    .setCancelable(false)
                    .setPositiveButton("立即更新", (dialog, which) -> activity.startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(version.optString("url")))))
                    .setNegativeButton("以后再说", (dialog, which) -> next.run())
                    .show());
        }).start();
    }
}
