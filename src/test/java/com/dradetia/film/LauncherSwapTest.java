/*
 * Follows the launcher swap over three starts with the mismatched key nesshotbd. The first start
 * sends the splash to TipsActivity. After the second start the show-private flag reads false, and
 * the page's open() call leaves the launcher unchanged for now. The third App.onCreate disables
 * MainActivity and enables AliasActivity. restore puts back nessdh, because the key lives in the
 * shared static config.
 */
package com.dradetia.film;

import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.dradetia.film.tencentx5.X5WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import app.upgrade.AdJsBridge;
import app.upgrade.ChannelUtilTest;
import app.upgrade.UpgradeChecker;

public class LauncherSwapTest extends TestSupport {
    @After
    public void restore() {
        ChannelUtilTest.useUpgradeKey("nessdh");
    }

    @Test
    public void mismatchShowsTipsOnceThenOpenSwapsTheLauncher() {
        ChannelUtilTest.useUpgradeKey("nesshotbd");
        // With check null, AppUpdater's wait on getResult returns null at once, so no earlier
        // update answer shows a dialog.
        ReflectionHelpers.setStaticField(UpgradeChecker.class, "check", null);
        // Runs the app's start again so it reads the new key.
        app.onCreate();
        MainActivity splash = Robolectric.setupActivity(MainActivity.class);
        await(splash::isFinishing);
        // getNextStartedActivity returns the intent the splash started, here for TipsActivity.
        assertEquals(TipsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        app.onCreate();
        // After the second start the flag reads false.
        assertFalse(App.consumeShowPrivateFlag());
        X5WebViewActivity web = Robolectric.setupActivity(X5WebViewActivity.class);
        ((AdJsBridge) webViewOf(web).getJavascriptInterface("android")).open();
        // open() does not swap at once; MainActivity stays the launcher until the next start.
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, launcherState(MainActivity.class));

        app.onCreate();
        // The next start applies the swap.
        assertEquals(COMPONENT_ENABLED_STATE_DISABLED, launcherState(MainActivity.class));
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, launcherState(AliasActivity.class));
    }
}
