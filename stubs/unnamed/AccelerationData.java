// Stand-in for the 2D engine the wallpapers run on (not the real engine): it keeps what the
// wallpapers hand it and logs what it would show; it draws nothing.
package unnamed;

/** One accelerometer reading. */
public class AccelerationData {

    private final float x;

    private final float y;

    private int displayRotation;

    public AccelerationData(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setDisplayRotation(int displayRotation) {
        this.displayRotation = displayRotation;
    }
}
