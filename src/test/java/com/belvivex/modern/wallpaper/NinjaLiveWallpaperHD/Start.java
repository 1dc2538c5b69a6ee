/*
 * Runs as a single Robolectric test that branches on the start system property. For settings, it
 * builds the preference activity and prints each row's title with its list value or checkbox
 * state. For widget, it creates one widget and prints the activity its click starts. Any other
 * value starts a wallpaper service, feeds it one accelerometer reading and prints the engine's log
 * lines. Unknown values end up on the snow wallpaper, because both the switch default and the
 * service chooser fall through to it.
 */
package com.belvivex.modern.wallpaper.NinjaLiveWallpaperHD;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import unnamed.Engine;

/**
 * The README's start command: does the host's part for one component, chosen by -Dstart=snow,
 * rain, clover, random, settings or widget, and prints what it shows. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // With no -Dstart given, the value is snow.
        String target = System.getProperty("start", "snow");
        switch (target) {
            case "settings":
                PreferenceScreen screen = Robolectric.buildActivity(WallpaperSettings.class).setup().get().getPreferenceScreen();
                for (int i = 0; i < screen.getPreferenceCount(); i++) {
                    Preference preference = screen.getPreference(i);
                    // Every top-level preference must be a ListPreference or a CheckBoxPreference
                    // for this cast to hold.
                    Object value = preference instanceof ListPreference ? ((ListPreference) preference).getValue()
                            : ((CheckBoxPreference) preference).isChecked();
                    System.out.println(preference.getTitle() + ": " + value);
                }
                break;
            case "widget":
                AppWidgetManager widgets = AppWidgetManager.getInstance(app);
                int id = shadowOf(widgets).createWidget(LWPWidgetProvider.class, R.layout.wallpaper_widget_layout);
                // Clicks the widget's root view, then reads the next started activity, which is
                // the one this click started.
                shadowOf(widgets).getViewFor(id).performClick();
                System.out.println("The widget's click starts " + shadowOf(app).getNextStartedActivity().getComponent().getClassName());
                break;
            default:
                SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
                // The sensor is added to the shadow manager before the service is built, as
                // WallpaperHost does, so the wallpaper can find an accelerometer.
                Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
                shadowOf(sensors).addSensor(accelerometer);
                Class<? extends WallpaperService> service = target.equals("rain") ? Wallpaper_RainWallpaperActivity.class
                        : target.equals("clover") ? Wallpaper_CloverWallpaperActivity.class
                        : target.equals("random") ? Wallpaper_RandomWallpaperActivity.class
                        : Wallpaper_SnowWallpaperActivity.class;
                // create() runs the service's onCreate. Making the new engine visible is what the
                // wallpaper tests show turns the tilt listener on.
                Robolectric.buildService(service).create().get().onCreateEngine().onVisibilityChanged(true);
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                        .setValues(new float[]{0.5F, 0.4F, 9.8F}).setTimestamp(1L).build());
                // Lets any work posted to the main thread finish before the log is read.
                shadowOf(Looper.getMainLooper()).idle();
                // Only lines logged under the engine's tag are printed: what it loaded, built and
                // moved.
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Engine.TAG)) {
                    System.out.println(item.msg);
                }
        }
    }
}
