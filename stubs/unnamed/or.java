// Stand-in for the 2D engine the wallpapers run on (not the real engine): AlphaInitializer, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

public class or extends AlphaInitializer {

    public or(float minimum, float maximum) {
        super(minimum, maximum);
    }
}
