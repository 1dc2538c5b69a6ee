/*
 * Creates two widgets from the provider's layout and clicks the widget view of each, asserting
 * that every click starts WallpaperSettings. Checking both ids shows that each widget gets its own
 * working click.
 */
package com.belvivex.modern.wallpaper.NinjaLiveWallpaperHD;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LWPWidgetProviderTest {

    @Test
    public void eachWidgetOpensTheSettings() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        for (int id : shadowOf(widgets).createWidgets(LWPWidgetProvider.class, R.layout.wallpaper_widget_layout, 2)) {
            shadowOf(widgets).getViewFor(id).findViewById(R.id.widget).performClick();
            // getNextStartedActivity takes one intent off the queue per call, so each round checks
            // only the activity its own click started.
            assertEquals(WallpaperSettings.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
