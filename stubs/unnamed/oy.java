// Stand-in for the 2D engine the wallpapers run on (not the real engine): VelocityInitializer, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

public class oy<T> extends VelocityInitializer<T> {

    public oy(float minimumX, float maximumX, float minimumY, float maximumY) {
        super(minimumX, maximumX, minimumY, maximumY);
    }
}
