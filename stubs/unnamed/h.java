// Stand-in for the 2D engine the wallpapers run on (not the real engine): TouchEventListener, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

import android.view.MotionEvent;

public interface h extends TouchEventListener {

    void a(MotionEvent event);

    @Override
    default void onTouchEvent(MotionEvent event) {
        a(event);
    }
}
