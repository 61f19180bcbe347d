// Stand-in for the ad SDK (an ad service, not rebuilt here): no ads are fetched.
package com.bytedance.msdk.api.v2;

import android.os.Handler;
import android.os.Looper;

public class GMMediationAdSdk {
    private static volatile boolean configLoaded;

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    /**
     * The ad config "arrives" on the main thread right after registration.
     */
    public static void registerConfigCallback(final GMSettingConfigCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            configLoaded = true;
            callback.configLoad();
        });
    }
}
