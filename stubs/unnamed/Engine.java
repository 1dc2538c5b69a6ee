// Stand-in for the 2D engine the wallpapers run on (not the real engine): it keeps what the
// wallpapers hand it and logs what it would show; it draws nothing.
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Keeps the options, the update handlers and the scene, and feeds the accelerometer to a listener. */
public class Engine {

    public static final String TAG = "WallpaperEngine";

    final EngineOptions options;

    final List<FrameUpdateHandler> updateHandlers = new ArrayList<>();

    Scene scene;

    private AccelerationListener accelerationListener;

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            accelerationListener.onAccelerationChanged(new AccelerationData(event.values[0], event.values[1]));
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public Engine(EngineOptions options) {
        this.options = options;
    }

    public void registerUpdateHandler(FrameUpdateHandler handler) {
        updateHandlers.add(handler);
    }

    public void setScene(Scene scene) {
        this.scene = scene;
        Log.i(TAG, "scene set");
    }

    public boolean enableAccelerationSensor(Context context, AccelerationListener listener) {
        boolean registered = accelerationListener != null;
        accelerationListener = listener;
        if (registered) {
            return true;
        }
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Log.i(TAG, "sensor on");
        return sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    /** Stops the accelerometer; says whether a listener was registered. */
    public boolean disableAccelerationSensor(Context context) {
        boolean registered = accelerationListener != null;
        ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(sensorListener);
        accelerationListener = null;
        if (registered) {
            Log.i(TAG, "sensor off");
        }
        return registered;
    }
}
