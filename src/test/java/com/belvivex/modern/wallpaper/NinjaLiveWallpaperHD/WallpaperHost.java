/*
 * Holds one accelerometer, added to Robolectric's sensor manager when the host is built, and the
 * single engine from the last start call, which show and hide switch. tilt sends one reading and
 * idles the main looper so posted work finishes. log and lastLog return the lines the engine wrote
 * under Engine.TAG, and field reads private fields through the class chain for assertions. start
 * must be called before show, hide or anything that needs the engine.
 */
package com.belvivex.modern.wallpaper.NinjaLiveWallpaperHD;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import unnamed.Engine;

/** Does Android's part for the wallpaper tests: starts, shows, hides, tilts and turns a wallpaper. */
class WallpaperHost {

    final Application app = RuntimeEnvironment.getApplication();

    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);

    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    /**
     * Null until start is called, so show or hide before that throws a NullPointerException.
     */
    private WallpaperService.Engine androidEngine;

    WallpaperHost() {
        shadowOf(sensors).addSensor(accelerometer);
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences(Wallpaper_MainActivity.sharedPrefsName, Context.MODE_PRIVATE);
    }

    /** Creates the service as Android does, then makes its engine visible. */
    <T extends WallpaperService> T start(Class<T> service) {
        // Builds the service and runs its onCreate, then asks it for a fresh engine.
        T wallpaper = Robolectric.buildService(service).create().get();
        androidEngine = wallpaper.onCreateEngine();
        show();
        return wallpaper;
    }

    void show() {
        androidEngine.onVisibilityChanged(true);
    }

    void hide() {
        androidEngine.onVisibilityChanged(false);
    }

    void tilt(float x, float y) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{x, y, 9.8F}).setTimestamp(1L).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    boolean sensorOn() {
        // Counts any registered listener, not only the engine's, so this only means something when
        // the wallpaper is the sole listener.
        return !shadowOf(sensors).getListeners().isEmpty();
    }

    void rotate(int rotation) {
        // Sets the rotation the default display reports, which getOrientationName and the tilt
        // axis handling then read.
        shadowOf(((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).setRotation(rotation);
    }

    /** What the engine stand-in logged: what it loaded, built and moved. */
    static List<String> log() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Engine.TAG)) {
            lines.add(item.msg);
        }
        return lines;
    }

    static String lastLog() {
        List<String> lines = log();
        // Throws IndexOutOfBoundsException when nothing has been logged yet, since the index is
        // then -1.
        return lines.get(lines.size() - 1);
    }

    static Object field(Object target, String name) throws Exception {
        // Walks from the object's class up to Object. The nearest declaration wins, and a name
        // missing everywhere rethrows the NoSuchFieldException once Object has been tried.
        for (Class<?> type = target.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                // Needed because the fields read are usually private.
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                if (type == Object.class) {
                    throw e;
                }
            }
        }
    }
}
