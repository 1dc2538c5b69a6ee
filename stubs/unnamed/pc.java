// Stand-in for the 2D engine the wallpapers run on (not the real engine): LifetimeInitializer, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

public class pc extends LifetimeInitializer {

    public pc(float lifetime) {
        super(lifetime);
    }

    public pc(float minimum, float maximum) {
        super(minimum, maximum);
    }
}
