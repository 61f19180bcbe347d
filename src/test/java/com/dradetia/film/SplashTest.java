package com.dradetia.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dradetia.film.tencentx5.X5WebViewActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.upgrade.AdJsBridge;
import app.upgrade.UpgradeChecker;

/**
 * The launcher's flow with stubs/server answering on 127.0.0.1:8990; the first test is the README's start.
 */
public class SplashTest extends TestSupport {
    private HttpServer server;
    private MainActivity splash;

    /**
     * Runs the app's update check once the server answers, then opens the launcher.
     */
    private void launch(File folder) throws IOException {
        // Started before init, whose request goes out at once on its own thread.
        server = serve(8990, folder);
        UpgradeChecker.init(app);
        splash = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void stopServer() {
        // Every test calls launch, so server is always set here.
        server.stop(0);
    }

    private Intent awaitStarted() {
        // A one-element array lets the lambda keep the intent, because getNextStartedActivity
        // removes it and a second call would give null.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return started[0];
    }

    private AlertDialog awaitPrompt() {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionPromptsThenLaterGoesOnToTheWebScreen() throws IOException {
        launch(new File("stubs/server"));
        AlertDialog prompt = awaitPrompt();
        // The text is the desc field of the version answer in stubs/server.
        assertEquals("新版本：修复已知问题，提升播放速度。", shadowOf(prompt).getMessage().toString());
        // 以后再说 runs the launch's next step, which starts the web screen.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Builds the web screen from the intent the splash started.
        X5WebViewActivity web = Robolectric.buildActivity(X5WebViewActivity.class, awaitStarted()).setup().get();
        ShadowWebView webView = webViewOf(web);
        // This is the address that AdConfig.getAdUrl supplied.
        assertEquals("http://127.0.0.1:8990/home.html", webView.getLastLoadedUrl());
        assertTrue(webView.getJavascriptInterface("android") instanceof AdJsBridge);
    }

    @Test
    public void updateNowOpensTheVersionUrl() throws IOException {
        launch(new File("stubs/server"));
        // 立即更新 starts a view intent on the version's url instead of the web screen.
        awaitPrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent view = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:8990/app.apk", view.getDataString());
    }

    @Test
    public void noNewerVersionGoesStraightOn() throws IOException {
        File folder = Files.createTempDirectory("server").toFile();
        // versionCode 1 is not above the installed version code, so next runs with no dialog.
        Files.writeString(new File(folder, "upgrade.json").toPath(), "{\"versionCode\": 1}");
        launch(folder);
        assertEquals(X5WebViewActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // No dialog was shown at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
