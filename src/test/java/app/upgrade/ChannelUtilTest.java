/*
 * Checks how ChannelUtil derives the channel and the mismatch flag from the upgradeKey setting.
 * useUpgradeKey writes the key into AppUpdater's shared config, clears ChannelUtil's cached fields
 * by reflection and reruns checkBaiduChannel, so each key is judged as on a fresh start.
 * LauncherSwapTest uses it too. restore puts back nessdh, the key the app loads, because config
 * outlives each test.
 */
package app.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradetia.film.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class ChannelUtilTest extends TestSupport {
    /**
     * Sets the upgrade key as a fresh start would see it.
     */
    public static void useUpgradeKey(String upgradeKey) {
        config().setProperty("upgradeKey", upgradeKey);
        // Without clearing the cache, getChannel would keep answering for the previous key.
        ReflectionHelpers.setStaticField(ChannelUtil.class, "cachedChannel", null);
        ReflectionHelpers.setStaticField(ChannelUtil.class, "inBaiduChannel", false);
        ChannelUtil.checkBaiduChannel();
    }

    @After
    public void restore() {
        useUpgradeKey("nessdh");
    }

    @Test
    public void channelFollowsExactAndPrefixRules() {
        assertEquals("nessdh", ChannelUtil.getChannel());
        useUpgradeKey("nessdh2");
        assertEquals("nessdh2", ChannelUtil.getChannel());
        useUpgradeKey("nesshot7");
        assertEquals("nesshot", ChannelUtil.getChannel());
    }

    @Test
    public void mismatchNeedsABaiduKeyThatARuleShortens() {
        useUpgradeKey("nesshotbd");
        assertTrue(ChannelUtil.isChannelMismatch());
        useUpgradeKey("nesshot");
        assertFalse(ChannelUtil.isChannelMismatch());
        useUpgradeKey("otherbd");
        assertFalse(ChannelUtil.isChannelMismatch());
    }
}
