/*
 * Sets an activity's status bar to a solid color darkened toward black by an alpha amount.
 */
package app.upgrade;

import android.app.Activity;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

public class StatusBarUtil {
    public static void setStatusBarColor(Activity activity, @ColorInt int statusColor, int statusColorAlpha) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(blendColor(statusColor, statusColorAlpha));
    }

    private static int blendColor(@ColorInt int color, int alpha) {
        // a is the share of each channel kept. Alpha 51 gives 0.8, so red 200 becomes (int)160.5 =
        // 160. Alpha 0 keeps the color, 255 yields black, and the result is always fully opaque.
        float a = 1f - alpha / 255f;
        int r = color >> 16 & 255;
        int g = color >> 8 & 255;
        int b = color & 255;
        r = (int) (r * a + 0.5D);
        g = (int) (g * a + 0.5D);
        b = (int) (b * a + 0.5D);
        return 0xFF000000 | r << 16 | g << 8 | b;
    }
}
