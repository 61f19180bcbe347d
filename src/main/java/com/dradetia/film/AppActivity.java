/*
 * Serves as the launch screen. onCreate builds an AppUpdater with a callback; when the callback
 * runs, it moves to the UI thread and either forwards to TipsActivity, if App raised
 * showPrivateFlag in this process, or loads a splash ad into splash_container. Ad dismissal or
 * load failure opens X5WebViewActivity and finishes this activity. Separately, onResume posts
 * AdConfig.fetchAdUrl to run once the window's queued work has drained.
 */
package com.dradetia.film;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.msdk.adapter.gdt.GdtNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.mingmao.hx.R;
import com.dradetia.film.tencentx5.X5WebViewActivity;

import ad.config.AdConfig;

import app.upgrade.AppUpdater;

public class AppActivity extends Activity
{
    /**
     * Both ad dismissal and load failure lead here; finish removes the splash screen, so Back from
     * the web view does not return to it.
     */
    private void openWebView()
    {
        startActivity(new Intent(this, X5WebViewActivity.class));
        finish();
    }

    private void loadSplashAd(final ViewGroup viewGroup)
    {
        // The ad unit id comes from the config that App.attachBaseContext loaded through
        // AppUpdater.loadAdConfig.
        final GMSplashAd splashAd = new GMSplashAd(this, AppUpdater.getConfigValue("splashId")); //此处传Activity即可
        splashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdShowFail(@NonNull AdError adError) {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdDismiss() {
                openWebView();
            }

            @Override
            public void onAdSkip() {
            }
        });

        // Requests a full-screen ad sized from the screen width and height, with sound at full
        // volume and a 2500 ms load timeout.
        GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
                .setImageAdSize(UIUtils.getScreenWidth(this), UIUtils.getScreenHeight(this))
                .setSplashPreLoad(true)
                .setMuted(false)
                .setVolume(1.0f)
                .setTimeOut(2500)
                .setSplashButtonType(1)
                .setDownloadType(1)
                .build();

        // The GDT request info carries the "gdTAppId" and "gdTSplashId" config values for that
        // network's splash request.
        splashAd.loadAd(adSlot, new GdtNetworkRequestInfo(AppUpdater.getConfigValue("gdTAppId"), AppUpdater.getConfigValue("gdTSplashId")), new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadSuccess() {
                splashAd.showAd(viewGroup);
            }

            @Override
            public void onSplashAdLoadFail(AdError error) {
                openWebView();
            }

            @Override
            public void onAdLoadTimeout() {
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);

        new AppUpdater(this, new Runnable() {
            @Override
            public void run()
            {
                // The AppUpdater callback may arrive off the main thread, so starting activities
                // and touching views are moved onto the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // True only on the first mismatched launch seen by App.applyLauncherAlias;
                        // in that case the consent screen replaces the splash ad entirely.
                        if (App.consumeShowPrivateFlag())
                        {
                            startActivity(new Intent(AppActivity.this, TipsActivity.class));
                            finish();
                            return;
                        }
                        loadSplashAd(findViewById(R.id.splash_container));
                    }
                });
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Posting to the decor view defers the fetch until the messages already queued for the
        // window have run, so it does not delay onResume itself.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                AdConfig.fetchAdUrl(AppActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
