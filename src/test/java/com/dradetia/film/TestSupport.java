/*
 * Base of the Robolectric tests: app is the App from the manifest, already through onCreate. await
 * runs the main looper while background threads finish, and serve answers HTTP from a folder.
 * config exposes AppUpdater's shared settings, and launcherState reads a component's enabled
 * state. webViewOf reaches the shadow of the system WebView inside an X5WebViewActivity. settleX5
 * runs after every test so the X5 thread is idle before the next start.
 */
package com.dradetia.film;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.dradetia.film.tencentx5.X5WebViewActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.sdk.TbsDownloader;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import app.upgrade.AppUpdater;
import me.bzcoder.easywebview.base.BaseX5WebView;

/**
 * The tests' base, with the App that Robolectric created from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    protected final App app = (App) RuntimeEnvironment.getApplication();

    /**
     * Lets the X5 SDK's thread finish what the app's start gave it: a SharedPreferences commit of
     * its still running when Robolectric resets would never return and block the next start.
     */
    @After
    public void settleX5() {
        AtomicBoolean done = new AtomicBoolean();
        // A looper runs posts in order, so when this one runs, everything posted earlier on the X5
        // thread has finished.
        new Handler(TbsDownloader.getsTbsHandlerThread().getLooper()).post(() -> done.set(true));
        await(done::get);
    }

    /**
     * Runs the main looper until the background work that the condition waits for is done.
     */
    public static void await(BooleanSupplier condition) {
        // The limit is ten seconds in all.
        long end = System.currentTimeMillis() + 10000;
        do {
            // Work posted to the main thread, such as runOnUiThread bodies and dialogs, runs only
            // when the looper is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            // Fails the test instead of hanging when the condition never holds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Gives background threads a chance to run between passes.
            Thread.yield();
        } while (!condition.getAsBoolean());
        // Runs what the finished work posted last, such as a dialog shown after the condition
        // turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Properties config() {
        // This is the same object the app reads, so any change here reaches the app at once and
        // must be undone by the test.
        return ReflectionHelpers.getStaticField(AppUpdater.class, "config");
    }

    public int launcherState(Class<?> activity) {
        // Gives the state set through setComponentEnabledSetting, or
        // COMPONENT_ENABLED_STATE_DEFAULT when none was set.
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, activity));
    }

    /**
     * Serves the files of a folder on 127.0.0.1; a missing file answers 404.
     */
    public static HttpServer serve(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            // getPath is decoded, so /b%20c.txt maps to the file "b c.txt". / maps to the folder
            // itself, which is not a file and answers 404.
            File file = new File(folder, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // A length of -1 sends no body, which covers both a 404 and an empty file.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /**
     * Under Robolectric the X5 web view runs on the system WebView, whose shadow records what it got.
     */
    public static ShadowWebView webViewOf(X5WebViewActivity activity) {
        // webView is private in the activity; getView gives the underlying view, a system WebView
        // under Robolectric.
        BaseX5WebView webView = ReflectionHelpers.getField(activity, "webView");
        return shadowOf((WebView) webView.getView());
    }
}
