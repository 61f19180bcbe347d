/*
 * Runs the update request once in the background and hands its parsed answer to AppUpdater. init
 * builds the request address from the upgradeUrl and upgradeKey settings and the installed version
 * code, so it needs AppUpdater.loadAdConfig first. It stores the task in the volatile field check,
 * which getResult reads from another thread. A second init replaces the task, and getResult then
 * waits on the new one.
 */
package app.upgrade;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONObject;

import java.util.concurrent.FutureTask;

public class UpgradeChecker {
    private static volatile FutureTask<JSONObject> check;

    /**
     * Asks the update server, off the UI thread, for the newest version of this channel.
     */
    public static void init(Context context) {
        String url = AppUpdater.getConfigValue("upgradeUrl") + "?key=" + AppUpdater.getUpgradeKey()
                + "&versionCode=" + getVersionCode(context);
        // Both the HTTP call and the JSON parse run inside the task, so a network error or a body
        // that is not a JSON object ends up as the task's exception.
        FutureTask<JSONObject> task = new FutureTask<>(() -> new JSONObject(HttpUtil.get(url)));
        // Stored before the thread starts, so a getResult call right after init already waits on
        // this task.
        check = task;
        new Thread(task).start();
    }

    /**
     * Blocks until the check ends; null when it never ran or failed.
     */
    static JSONObject getResult() {
        FutureTask<JSONObject> task = check;
        try {
            // get waits for as long as the task runs.
            return task == null ? null : task.get();
        } catch (Exception e) {
            // An ExecutionException from a failed request or parse, and an InterruptedException,
            // both come out as null.
            return null;
        }
    }

    static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A result of 0 makes any positive server versionCode count as newer.
            return 0;
        }
    }
}
