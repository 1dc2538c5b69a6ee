// Stand-in for the 2D engine the wallpapers run on (not the real engine): RotationInitializer, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

public class ow extends RotationInitializer {

    public ow(float minimum, float maximum) {
        super(minimum, maximum);
    }
}
