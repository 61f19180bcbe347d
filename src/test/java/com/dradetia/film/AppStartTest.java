/*
 * Checks the state that App.onCreate, which Robolectric runs before each test, leaves behind: the
 * loaded config with key nessdh, MainActivity enabled and AliasActivity disabled as launcher, X5
 * and Umeng initialised, and the download folder created. The second test shows that a Umeng key
 * stored under umId plus the upgrade key takes precedence over the default.
 */
package com.dradetia.film;

import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import app.upgrade.AppUpdater;
import download.tasks.DownloadTasks;

public class AppStartTest extends TestSupport {
    @Test
    public void startLoadsConfigAndInitialisesServices() {
        assertEquals("nessdh", AppUpdater.getUpgradeKey());
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, launcherState(MainActivity.class));
        assertEquals(COMPONENT_ENABLED_STATE_DISABLED, launcherState(AliasActivity.class));
        assertTrue(QbSdk.getIsInitX5Environment());
        assertTrue(UMConfigure.isInit);
        assertEquals("umeng-placeholder", UMConfigure.sAppkey);
        // folder is private, so it is read by reflection.
        assertTrue(ReflectionHelpers.<File>getStaticField(DownloadTasks.class, "folder").isDirectory());
    }

    @Test
    public void umengTakesTheChannelKeyFirst() {
        config().setProperty("umIdnessdh", "umeng-nessdh");
        try {
            // onCreate runs again so it reads the newly set key.
            app.onCreate();
            assertEquals("umeng-nessdh", UMConfigure.sAppkey);
        } finally {
            // config is static and shared by later tests, so the extra key is always removed.
            config().remove("umIdnessdh");
        }
    }
}
