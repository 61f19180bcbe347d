/*
 * Expects colour 0x00FF8000 with alpha 51 to become opaque 0xFFCC6600, each channel scaled by
 * 204/255: 0xFF becomes 0xCC, 0x80 becomes 0x66, and 0 stays 0.
 */
package app.upgrade;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dradetia.film.TestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StatusBarUtilTest extends TestSupport {
    @Test
    public void statusBarGetsTheColourDarkenedByAlpha() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        StatusBarUtil.setStatusBarColor(activity, 0x00FF8000, 51);
        assertEquals(0xFFCC6600, activity.getWindow().getStatusBarColor());
    }
}
