/*
 * Exposes to page script calls that load and show mediation ads, open the download center, queue
 * downloads and start DLNA playback for a URL. Both ad paths first ask the SDK whether its remote
 * config has loaded. If it has not, they register a config callback that runs the same show step
 * once the config arrives. Ad slot ids come from AppUpdater.getConfigValue under the keys popId
 * and videoId. Each show step builds a fresh ad object per call, and the reward path reports a
 * load failure back to the page by running loadVideoFail() in the WebView.
 */
package app.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.dradetia.film.App;
import com.dradetia.film.DlnaActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import ad.config.AdConfig;
import download.tasks.DownloadManager;
import me.bzcoder.easywebview.base.BaseX5WebView;

public class AdJsBridge {
    private final Activity activity;
    private final BaseX5WebView webView;
    private boolean busy = false;

    public AdJsBridge(Activity activity, BaseX5WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void open() {
        App.markOpened(activity);
    }

    @JavascriptInterface
    public void loadPop() {
        if (busy) return;
        // When the config is not ready, no interstitial is requested now; popAdLoadCallback issues
        // it later with the same 600x600 size and popId.
        if (GMMediationAdSdk.configLoadSuccess()) {
            // 加载插页广告
            showInterstitial(600, 600, AppUpdater.getConfigValue("popId"));
        } else {
            GMMediationAdSdk.registerConfigCallback(popAdLoadCallback);
        }
    }

    @JavascriptInterface
    public void loadVideo() {
        if (busy) return;
        loadRewardVideo();
    }

    @JavascriptInterface
    public void showDown() {
        DownloadManager.openDownloadCenter(activity);
    }

    @JavascriptInterface
    public void addDown(String url, String name) {
        // Arguments arrive URL-encoded, and decoding as UTF-8 turns "%20" and "+" into spaces, so
        // "my%20file" becomes "my file". UTF-8 is always supported, so these catches do not fire
        // in practice. A malformed escape throws IllegalArgumentException instead, which is not
        // caught here.
        try { url = URLDecoder.decode(url, "utf-8");} catch (UnsupportedEncodingException ignored) {}
        try { name = URLDecoder.decode(name, "utf-8");} catch (UnsupportedEncodingException ignored) {}
        DownloadManager.addDownloadTask(url, name);
    }

    @JavascriptInterface
    public void playDlna(String url){
        try {url = URLDecoder.decode(url, "utf-8");} catch (UnsupportedEncodingException ignored) {}
        // The decoded URL is handed to DlnaActivity as the "url" extra.
        Intent intent = new Intent(activity, DlnaActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * 在配置加载出现的时候加载广告
     */
    private final GMSettingConfigCallback popAdLoadCallback = new GMSettingConfigCallback() {
        // Runs once the SDK reports its config pulled; every loadPop call made before then
        // registers this same instance.
        @Override
        public void configLoad() {
            //加载插页广告，config配置拉取成功，立即调用加载广告请求
            showInterstitial(600, 600, AppUpdater.getConfigValue("popId"));
        }
    };

    /**
     * 在配置加载出现的时候加载激励广告
     */
    private final GMSettingConfigCallback videoAdLoadCallback = new GMSettingConfigCallback() {
        // Mirrors popAdLoadCallback for the reward path; loadRewardVideo registers it.
        @Override
        public void configLoad() {
            //加载激励广告，config配置拉取成功，立即调用加载广告请求
            showRewardVideo();
        }
    };

    /**
     * Requests an interstitial of the given image size for adId, with the user id from
     * AdConfig.getDeviceImei and landscape orientation. Display happens only inside the load
     * callbacks, so nothing is shown if loading fails.
     */
    private void showInterstitial(int width, int height, String adId) {
        //插页广告对象
        GMInterstitialFullAd interstitialAd = new GMInterstitialFullAd(activity, adId);
        //创建广告请求参数AdSlot
        GMAdSlotInterstitialFull adSlot = new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build()) // 百度个性化设置
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build()) // 广点通优量汇个性化设置
                .setImageAdSize(width, height)
                .setVolume(0.5f)
                .setUserID(AdConfig.getDeviceImei(activity)) // 用户id
                .setOrientation(Configuration.ORIENTATION_LANDSCAPE) // 期望视频的播放方向：横向
                .build();

        interstitialAd.loadAd(adSlot, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullAdLoad() {
                //广告数据加载成功后展示
                interstitialAd.showAd(activity);
            }

            // Load failures are dropped here, so unlike the reward path the page gets no failure
            // notice.
            @Override
            public void onInterstitialFullLoadFail(@NonNull AdError adError) {
            }

            @Override
            public void onInterstitialFullCached() {
                //视频缓存成功后展示
                interstitialAd.showAd(activity);
            }
        });
    }

    /**
     * Uses the same config gate as loadPop: show now if the config is ready, otherwise defer to
     * videoAdLoadCallback.
     */
    private void loadRewardVideo() {
        //判断config配置是否拉取成功
        if (GMMediationAdSdk.configLoadSuccess()) {
            showRewardVideo();
        } else {
            //设置config拉取的监听
            GMMediationAdSdk.registerConfigCallback(videoAdLoadCallback);
        }

    }

    private void showRewardVideo() {
        // A new reward ad is created on each call for the videoId slot. It is destroyed when the
        // ad closes or fails to load.
        GMRewardAd rewardAd = new GMRewardAd(activity,AppUpdater.getConfigValue("videoId"));

        //设置广告的激励回调监听
        rewardAd.setRewardAdListener(new GMRewardedAdListener() {

            @Override
            public void onRewardedAdShow() {
            }

            @Override
            public void onRewardedAdShowFail(@NonNull AdError adError) {
            }

            @Override
            public void onRewardClick() {

            }

            @Override
            public void onRewardVerify(@NonNull RewardItem rewardItem) {
                // Fires when the SDK verifies the reward; the reward name and amount set on the
                // slot below are not used anywhere else here.
                Toast.makeText(activity, "恭喜获得奖励", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onRewardedAdClosed() {
                rewardAd.destroy();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {

            }

            @Override
            public void onSkippedVideo() {

            }
        });
        //构建广告请求参数AdSlot
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0f) // 设置广告播放音量
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build()) // 广点通优量汇个性化设置
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build()) // 百度个性化设置
                    .setRewardName("金币") //奖励的名称
                    .setRewardAmount(3)  //奖励的数量
                .setUserID(AdConfig.getDeviceImei(activity))//用户id
                .setOrientation(Configuration.ORIENTATION_LANDSCAPE) // 期望视频的播放方向：横屏
                .build();

        // The slot asks for a muted, zero-volume landscape video with a reward of 3. Display waits
        // for onRewardVideoCached, not onRewardVideoAdLoad, so the video shows only once it is
        // cached.
        rewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
            }

            @Override
            public void onRewardVideoCached() {
                rewardAd.showRewardAd(activity);
            }

            @Override
            public void onRewardVideoLoadFail(AdError loadAdError) {
                        // The failure is posted to the UI thread before the WebView is touched,
                        // since WebView methods are expected to run there. The call only has an
                        // effect if the loaded page defines loadVideoFail.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (webView != null) webView.evaluateJavascript("javascript:loadVideoFail()", null);
                                rewardAd.destroy();
                            }
                        });
            }
        });
    }

}
