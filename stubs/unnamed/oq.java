// Stand-in for the 2D engine the wallpapers run on (not the real engine): AccelerationInitializer, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

public class oq extends AccelerationInitializer {

    public oq(float minimumX, float maximumX, float minimumY, float maximumY) {
        super(minimumX, maximumX, minimumY, maximumY);
    }
}
