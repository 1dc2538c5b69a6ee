// Stand-in for the 2D engine the wallpapers run on (not the real engine): Engine, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

import android.content.Context;

public class ni extends Engine {

    public ni(nt options) {
        super(options);
    }

    public void a(FrameUpdateHandler handler) {
        registerUpdateHandler(handler);
    }

    public boolean a(Context context) {
        return disableAccelerationSensor(context);
    }
}
