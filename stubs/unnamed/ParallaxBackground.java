// Stand-in for the 2D engine the wallpapers run on (not the real engine): it keeps what the
// wallpapers hand it and logs what it would show; it draws nothing.
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** A background colour with entities that move by the parallax value. */
public class ParallaxBackground {

    final float red;

    final float green;

    final float blue;

    final List<ParallaxEntity> entities = new ArrayList<>();

    float parallaxX;

    float parallaxY;

    public ParallaxBackground(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public void attachParallaxEntity(ParallaxEntity entity) {
        entities.add(entity);
    }

    public void setParallaxValue(float x, float y) {
        parallaxX = x;
        parallaxY = y;
        Log.i(Engine.TAG, "parallax value " + x + "," + y);
    }

    public static class ParallaxEntity {

        final float factorX;

        final float factorY;

        final Sprite sprite;

        public ParallaxEntity(float factorX, float factorY, Sprite sprite) {
            this.factorX = factorX;
            this.factorY = factorY;
            this.sprite = sprite;
        }
    }
}
