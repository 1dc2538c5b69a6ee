/*
 * Checks what UIApplication works out when the application starts: ten backgrounds found, a limit
 * of five, a thumbnail width of a fifth of the screen width, and lock flags set for the
 * backgrounds past the unlocked count. The second test shows that a stored Brojac count decides
 * how many backgrounds stay unlocked, and that flags already written are not changed by a later
 * start with a different count.
 */
package com.belvivex.modern.wallpaper.NinjaLiveWallpaperHD;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UIApplicationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private final SharedPreferences prefs = app.getSharedPreferences(Wallpaper_MainActivity.sharedPrefsName, Context.MODE_PRIVATE);

    /** Checks that bg1 to bgN are unlocked (false) and the rest locked (true). */
    private void assertUnlockedUpTo(int unlocked) {
        for (int n = 1; n <= 10; n++) {
            // The default is the opposite of the expected value, so a missing flag fails the
            // check. For n = 4 with 3 unlocked, the expected value is true and the default is
            // false.
            assertEquals("bg" + n, n > unlocked, prefs.getBoolean("backgrounds_bg" + n, n <= unlocked));
        }
    }

    @Test
    public void firstStartCountsTheBackgroundsAndLocksTheLastFive() {
        assertEquals(10, UIApplication.backgroundCount);
        assertEquals(5, UIApplication.notificationLimit);
        // For example, a screen 320 px wide gives round(64.0) = 64.
        assertEquals(Math.round(app.getResources().getDisplayMetrics().widthPixels / 5F), UIApplication.thumbnailWidth);
        assertUnlockedUpTo(5);
    }

    @Test
    public void aStoredCounterWinsAndSeedsAreKept() {
        // Clearing first removes the flags from the first start, so onCreate writes new ones for a
        // count of 3.
        prefs.edit().clear().putInt("Brojac", 3).commit();
        app.onCreate();
        assertUnlockedUpTo(3);

        prefs.edit().putInt("Brojac", 8).commit();
        // Raising Brojac to 8 and starting again still leaves only bg1 to bg3 unlocked, because
        // flags already present are kept.
        app.onCreate();
        assertUnlockedUpTo(3);
    }

    @Test
    public void sortsBackgroundsByTheirNumber() {
        HashSet<String> names = new HashSet<>(List.of("bg10", "bg2", "bg1"));
        assertEquals(List.of("bg1", "bg2", "bg10"), new ArrayList<>(UIApplication.sortBackgrounds(names)));
    }
}
