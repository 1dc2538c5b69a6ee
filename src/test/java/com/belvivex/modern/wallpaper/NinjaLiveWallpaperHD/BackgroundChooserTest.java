/*
 * Opens the settings screen's first row as the background chooser and checks its ten rows, their
 * lock states and the thumbnail width, and waits for a thumbnail to load. It then shows that
 * clicking a locked row leaves bg1 stored while still closing the dialog, and that clicking an
 * unlocked row stores bg3, which the snow wallpaper then logs as its atlas source. Each click is
 * followed by idling the main looper, so the click and dismiss callbacks have run before anything
 * is asserted.
 */
package com.belvivex.modern.wallpaper.NinjaLiveWallpaperHD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BackgroundChooserTest {

    /** The settings screen, noting when the chooser tells it that its dialog closed. */
    public static class Screen extends WallpaperSettings {
        /**
         * Counts the dismiss notices this screen receives from the chooser.
         */
        int dismissed;

        @Override
        public void onSelectionDismissed() {
            dismissed++;
        }
    }

    private static ListView openChooser(Screen screen) {
        // Assumes the background chooser is the preference at position 0 of the settings list.
        screen.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    private static void choose(ListView list, int position) {
        list.performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheBackgroundsAndStoresOnlyAnUnlockedChoice() throws Exception {
        // Built before the screen so the accelerometer is registered before the wallpaper is
        // started later in this test.
        WallpaperHost host = new WallpaperHost();
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        ListView list = openChooser(screen);
        ListAdapter rows = list.getAdapter();
        assertEquals(10, rows.getCount());
        for (int i = 0; i < 10; i++) {
            assertEquals("bg" + (i + 1), rows.getItem(i).toString());
            // With ten backgrounds and the last five locked on first start, only i from 0 to 4
            // (bg1 to bg5) is enabled.
            assertEquals(i < 5, rows.isEnabled(i));
        }
        ImageView thumbnail = (ImageView) rows.getView(2, null, list).findViewById(R.id.background_image);
        assertEquals(UIApplication.thumbnailWidth, thumbnail.getLayoutParams().width);
        // The image arrives from a background thread. The loop polls up to 50 times at 100 ms (5 s
        // in all), idling the looper each round so the posted drawable gets set.
        for (int round = 0; round < 50 && thumbnail.getDrawable() == null; round++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(thumbnail.getDrawable());

        // Position 6 is bg7, which is locked. The stored value stays bg1, yet the dialog still
        // closes, so dismissed becomes 1.
        choose(list, 6);
        assertEquals("bg1", host.prefs().getString("optionBackground", null));
        assertEquals(1, screen.dismissed);

        // Position 2 is bg3, which is unlocked, so it is stored and the wallpaper started next
        // loads it.
        choose(openChooser(screen), 2);
        assertEquals("bg3", host.prefs().getString("optionBackground", null));
        host.start(Wallpaper_SnowWallpaperActivity.class);
        assertEquals("atlas source gfx/bg3.jpg at 0,0", WallpaperHost.lastLog());
    }
}
