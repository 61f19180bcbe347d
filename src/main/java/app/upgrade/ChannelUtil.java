/*
 * Derives a channel name from AppUpdater.getUpgradeKey() and keeps it in static state after the
 * first call. It also tracks whether the key contains "bd", so callers can detect when the derived
 * channel differs from the raw key.
 */
package app.upgrade;

import java.util.HashMap;
import java.util.Map;

public class ChannelUtil {

    private static String cachedChannel = null;

    /**
     * 提取版本对应的渠道
     */
    public static String getChannel() {
        if (cachedChannel != null) return cachedChannel;
        for (Map.Entry<String, Boolean> entry : channelRules.entrySet()) {
            // A true rule value means a prefix match and false an exact match. For example, key
            // "nesshot7" yields "nesshot", while "nessdh7" matches neither rule and falls back to
            // the whole key.
            if (entry.getValue() ? AppUpdater.getUpgradeKey().startsWith(entry.getKey()) : AppUpdater.getUpgradeKey().equals(entry.getKey())) {
                cachedChannel = entry.getKey();
                break;
            }
        }
        if (cachedChannel == null) {
            cachedChannel = AppUpdater.getUpgradeKey();
        }
        return cachedChannel;
    }

    private static final Map<String, Boolean> channelRules = new HashMap<String, Boolean>() {{
        put("nessdh", false);
        put("nesshot",true);
    }};


    public static void checkBaiduChannel() {
        String[] fixedChannels = "bd".split(",");
        for (String channel : fixedChannels) {
            if (AppUpdater.getUpgradeKey().contains(channel)) {
                inBaiduChannel = true;
                break;
            }
        }
    }

    private static boolean inBaiduChannel = false;

    public static boolean isChannelMismatch() {
        return inBaiduChannel && !getChannel().equals(AppUpdater.getUpgradeKey());
    }

}
