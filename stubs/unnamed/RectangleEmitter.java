// Stand-in for the 2D engine the wallpapers run on (not the real engine): it keeps what the
// wallpapers hand it and logs what it would show; it draws nothing.
package unnamed;

/** The rectangle particles start in. */
public class RectangleEmitter {

    final float x;

    final float y;

    final float width;

    final float height;

    public RectangleEmitter(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
