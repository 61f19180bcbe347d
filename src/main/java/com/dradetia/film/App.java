/*
 * Handles app startup. attachBaseContext installs MultiDex, loads the ad config and runs a channel
 * check before onCreate. onCreate starts the X5 web core, then applyLauncherAlias chooses which
 * launcher component is enabled and whether the rest of setup runs (network check, upgrade
 * checker, Umeng analytics, download tasks). Two SharedPreferences files keep state across
 * launches: "show_private" records that the tips path has already fired, and "__open", written by
 * markOpened, records that the app was opened. showPrivateFlag passes a one-shot signal from
 * onCreate to the first caller of consumeShowPrivateFlag in the same process.
 */
package com.dradetia.film;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

import download.tasks.DownloadTasks;

import app.upgrade.UpgradeChecker;
import app.upgrade.ChannelUtil;
import app.upgrade.AppUpdater;

public class App extends Application {
    private static App instance;
    /**
     * Sampled once in onCreate, and only when applyLauncherAlias returns true; otherwise it keeps
     * its default of false, and nothing shown refreshes it.
     */
    public static boolean connected;


    /**
     * 满足条件的第一次启动标记为true
     */
    public static boolean showPrivateFlag = false;

    /**
     * Sets the flag that applyLauncherAlias reads on a later mismatched launch to switch the
     * enabled launcher component to AliasActivity; commit writes synchronously, so the value is
     * stored before this returns.
     */
    public static void markOpened(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(OPEN_SP_NAME, MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(OPEN_SP_KEY, true);
        edit.commit();
    }

    /**
     * 返回showPrivate并清除标志位
     */
    public static boolean consumeShowPrivateFlag() {
        // Read-and-clear, so only the first caller after onCreate raised the flag sees true; there
        // is no locking, so callers are expected to be on one thread, as AppActivity is via
        // runOnUiThread.
        boolean v = showPrivateFlag;
        if (v) {
            showPrivateFlag = false;
        }
        return v;
    }

    private static final String OPEN_SP_NAME = "__open";
    private static final String OPEN_SP_KEY = "open";


    /**
     * The callback only logs whether the X5 core was loaded; nothing else waits on it, so startup
     * continues without blocking on initialization.
     */
    private void initX5Core() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                //x5內核初始化完成
                Log.d("bztest", " onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    private boolean isNetworkConnected() {
        Context context = this.getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        // With no active network, such as in airplane mode, getActiveNetworkInfo gives null, and
        // this returns false.
        return ni != null && ni.isConnected();
    }

    /**
     * Every launch starts by resetting to MainActivity enabled and AliasActivity disabled, with
     * DONT_KILL_APP keeping the process alive. Only the first launch with a channel mismatch
     * returns false: it stores that the launch happened and raises showPrivateFlag, so onCreate
     * skips the remaining setup. On later mismatched launches, if the open flag is stored, the
     * enabled component is swapped to AliasActivity. Those launches, and every launch without a
     * mismatch, return true.
     */
    private boolean applyLauncherAlias() {
        PackageManager packageManager = getPackageManager();
        packageManager.setComponentEnabledSetting(
                new ComponentName(this, AliasActivity.class.getCanonicalName()),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        packageManager.setComponentEnabledSetting(
                new ComponentName(this, MainActivity.class.getCanonicalName()),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        if (ChannelUtil.isChannelMismatch())
        {
            SharedPreferences showPrivate = getSharedPreferences("show_private", MODE_PRIVATE);
            // The default of true makes a missing key count as the first mismatched launch;
            // writing false with commit makes sure this branch runs only once per install data.
            if (showPrivate.getBoolean("show_private", true)) {
                SharedPreferences.Editor editor = showPrivate.edit();
                editor.putBoolean("show_private", false);
                editor.commit();
                showPrivateFlag = true;
                return false;
            } else {
                SharedPreferences sharedPreferences = getSharedPreferences(OPEN_SP_NAME, MODE_PRIVATE);
                boolean open = sharedPreferences.getBoolean(OPEN_SP_KEY, false);
                if (open) {
                    packageManager.setComponentEnabledSetting(
                            new ComponentName(this, AliasActivity.class.getCanonicalName()),
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);

                    packageManager.setComponentEnabledSetting(
                            new ComponentName(this, MainActivity.class.getCanonicalName()),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                }
                return true;
            }
        }
        return true;
    }


    private void initUmeng() {
        // Tries a channel-specific key first, for example channel "x" gives key "umIdx", and falls
        // back to plain "umId" when that value is empty or missing.
        String umId = AppUpdater.getConfigValue("umId" + ChannelUtil.getChannel());
        if (TextUtils.isEmpty(umId)) {
            umId = AppUpdater.getConfigValue("umId");
        }
        // Umeng requires preInit, then the policy grant result, then init, in that order; here the
        // grant is submitted as true before init.
        UMConfigure.preInit(this, umId, AppUpdater.getUpgradeKey());
        UMConfigure.submitPolicyGrantResult(this, true);
        UMConfigure.init(this, umId, AppUpdater.getUpgradeKey(), UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed before any class in a secondary dex is touched, which is why
        // it runs before AppUpdater and ChannelUtil are used.
        MultiDex.install(this);
        AppUpdater.loadAdConfig(this);
        ChannelUtil.checkBaiduChannel();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // X5 initialization runs on every launch, including the one where applyLauncherAlias
        // returns false and the other services are skipped.
        initX5Core();
        instance = this;

        if (applyLauncherAlias()) {
            connected = isNetworkConnected();
            UpgradeChecker.init(this);
            initUmeng();
            DownloadTasks.init(this);
        }
    }
}
