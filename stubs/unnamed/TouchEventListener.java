// Stand-in for the 2D engine the wallpapers run on (not the real engine): it keeps what the
// wallpapers hand it and logs what it would show; it draws nothing.
package unnamed;

import android.view.MotionEvent;

public interface TouchEventListener {

    void onTouchEvent(MotionEvent event);
}
