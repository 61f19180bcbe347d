/*
 * Calls AdJsBridge as page scripts would and checks the effects. It covers reward video success
 * and failure, the interstitial before and after the ad config loads, downloads into the app
 * folder with their download-center rows, and the DLNA cast screen. Each test gets a fresh
 * X5WebViewActivity and takes the bridge it registered as "android" from the shadow web view. The
 * bridge's work finishes on other threads or is posted to the main looper, so every check goes
 * through await.
 */
package com.dradetia.film;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.dradetia.film.tencentx5.X5WebViewActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import app.upgrade.AdJsBridge;
import download.tasks.DownloadTasks;

public class BridgeTest extends TestSupport {
    /**
     * Field initialisers run once per test, in order, so webView and bridge belong to this test's
     * activity.
     */
    private final X5WebViewActivity web = Robolectric.setupActivity(X5WebViewActivity.class);
    private final ShadowWebView webView = webViewOf(web);
    private final AdJsBridge bridge = (AdJsBridge) webView.getJavascriptInterface("android");

    @Test
    public void rewardVideoRewardsOrTellsThePageItFailed() {
        bridge.loadVideo();
        // This toast text shows the reward was granted.
        await(() -> "恭喜获得奖励".equals(ShadowToast.getTextOfLatestToast()));

        // setProperty returns the previous value, which is kept for restoring. With an empty
        // videoId the load fails and the bridge runs loadVideoFail() in the page.
        Object videoId = config().setProperty("videoId", "");
        try {
            bridge.loadVideo();
            await(() -> "javascript:loadVideoFail()".equals(webView.getLastEvaluatedJavascript()));
        } finally {
            config().put("videoId", videoId);
        }
    }

    @Test
    public void interstitialShowsOnceBeforeAndAfterTheConfigLoads() {
        // Marks the ad SDK's config as not yet loaded, so the first loadPop takes the path before
        // loading and the second the one after; each must add exactly one shown dialog.
        ReflectionHelpers.setStaticField(GMMediationAdSdk.class, "configLoaded", false);
        bridge.loadPop();
        await(() -> ShadowDialog.getShownDialogs().size() == 1);
        bridge.loadPop();
        await(() -> ShadowDialog.getShownDialogs().size() == 2);
    }

    @Test
    public void downloadsLandInTheFolderAndListInTheDownloadCenter() throws Exception {
        // tasks is static and survives earlier tests, so it is emptied so that the rows below are
        // just these three.
        ReflectionHelpers.<List<?>>getStaticField(DownloadTasks.class, "tasks").clear();
        File served = Files.createTempDirectory("served").toFile();
        // 20000 bytes need more than one 8192-byte buffer in the copy loop.
        Files.write(new File(served, "a.mp4").toPath(), new byte[20000]);
        // serve decodes the request path, so b%20c.txt reaches this file named with a space.
        Files.writeString(new File(served, "b c.txt").toPath(), "影视");
        HttpServer server = serve(0, served);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            // The address goes in URL-encoded and the bridge decodes it; the plain name lands
            // unchanged.
            bridge.addDown(URLEncoder.encode(base + "a.mp4", "utf-8"), "a.mp4");
            // Both values are encoded, and the file appears as 影视 b.txt, so the name is decoded
            // too.
            bridge.addDown(URLEncoder.encode(base + "b%20c.txt", "utf-8"), URLEncoder.encode("影视 b.txt", "utf-8"));
            // No file answers 404, so this task ends in 下载失败 with total still 0.
            bridge.addDown(base + "gone", "gone");
            // Waits until no row in the list's string still shows 下载中.
            await(() -> !ReflectionHelpers.getStaticField(DownloadTasks.class, "tasks").toString().contains("下载中"));
        } finally {
            server.stop(0);
        }
        File folder = web.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        assertArrayEquals(new byte[20000], Files.readAllBytes(new File(folder, "a.mp4").toPath()));
        assertEquals("影视", Files.readString(new File(folder, "影视 b.txt").toPath()));

        bridge.showDown();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // a.mp4 gives 20000*100/20000 = 100%, the 6-byte UTF-8 text also gives 100%, and the
        // failed task gives 0%. The rows keep the order of the addDown calls.
        assertEquals("[a.mp4  100%  已完成, 影视 b.txt  100%  已完成, gone  0%  下载失败]",
                Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
    }

    @Test
    public void playDlnaOpensTheCastScreenWithTheDecodedAddress() throws Exception {
        // The address holds a space, & and =, and must reach the cast screen decoded.
        bridge.playDlna(URLEncoder.encode("http://127.0.0.1/a b.mp4?x=1&y=2", "utf-8"));
        // Robolectric records started activities instead of launching them.
        Intent cast = shadowOf(web).getNextStartedActivity();
        assertEquals(DlnaActivity.class.getName(), cast.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a b.mp4?x=1&y=2", cast.getStringExtra("url"));
    }
}
