/*
 * Builds WallpaperSettings through Robolectric's activity setup and checks three things. First,
 * the snow rows are shown, a click on the fourth row turns optionParallax off in the shared file,
 * and the rain XML carries its seven keys. Second, the banner is visible with a 50 dp AdView when
 * a network is present, and gone without one. Third, the requested orientation is portrait on the
 * default screen but left unspecified on a large one.
 */
package com.belvivex.modern.wallpaper.NinjaLiveWallpaperHD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest {

    private static WallpaperSettings open() {
        return Robolectric.buildActivity(WallpaperSettings.class).setup().get();
    }

    @Test
    public void showsTheSnowSettingsAndSavesEachChange() {
        WallpaperSettings settings = open();
        assertNotNull(settings.findPreference("optionSnowDensity"));
        assertNull(settings.findPreference("optionRainDensity"));

        // Assumes row 3 is the parallax checkbox. Clicking toggles it, so the assertion passes
        // only if it ends up stored as false; the default of true means a missing key would fail.
        settings.getListView().performItemClick(null, 3, 0);
        assertFalse(settings.getSharedPreferences(Wallpaper_MainActivity.sharedPrefsName, Context.MODE_PRIVATE)
                .getBoolean("optionParallax", true));

        // The rain keys are checked by loading its XML into the same screen after clearing it,
        // without starting a rain wallpaper.
        settings.getPreferenceScreen().removeAll();
        settings.addPreferencesFromResource(R.xml.wp_settings_rain);
        for (String key : new String[]{"optionBackground", "optionRainSpeed", "optionRainDensity", "optionRainDropsSpeed",
                "optionRainDropsDensity", "optionParallax", "optionEnableParticles"}) {
            assertNotNull(key, settings.findPreference(key));
        }
    }

    @Test
    public void showsTheBannerOnlyWithANetwork() {
        WallpaperSettings online = open();
        shadowOf(Looper.getMainLooper()).idle();
        View banner = online.findViewById(R.id.baannnerbottom);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(((LinearLayout) online.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        // At density 1.0 this is 50 px; at 2.0 it is 100 px.
        int bannerHeight = Math.round(50 * online.getResources().getDisplayMetrics().density);
        assertEquals(bannerHeight, banner.getHeight());
        // The list fills whatever height the content area has left above the banner.
        assertEquals(online.findViewById(android.R.id.content).getHeight() - bannerHeight, online.getListView().getHeight());
        // The AdView load always fails here, and the screen logs the error under this tag, so at
        // least one line must exist.
        assertFalse(ShadowLog.getLogsForTag("Banner Error:: ").isEmpty());

        // A null active network means the next screen sees no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertEquals(View.GONE, open().findViewById(R.id.baannnerbottom).getVisibility());
    }

    @Test
    public void locksPortraitOnlyUnderSixInches() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, open().getRequestedOrientation());
        // A 1280 by 800 dp screen at mdpi has a diagonal of about 1509 px, or 9.4 inches at 160
        // dpi, which is above the six-inch line.
        RuntimeEnvironment.setQualifiers("w1280dp-h800dp-mdpi");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, open().getRequestedOrientation());
    }
}
