// Stand-in for the 2D engine the wallpapers run on (not the real engine): ScaleInitializer, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

public class ox extends ScaleInitializer {

    public ox(float minimum, float maximum) {
        super(minimum, maximum);
    }
}
