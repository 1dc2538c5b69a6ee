// Stand-in for the 2D engine the wallpapers run on (not the real engine): it keeps what the
// wallpapers hand it and logs what it would show; it draws nothing.
package unnamed;

public class LifetimeInitializer extends ParticleInitializer {

    public LifetimeInitializer(float lifetime) {
        super(lifetime, lifetime);
    }

    public LifetimeInitializer(float minimum, float maximum) {
        super(minimum, maximum);
    }
}
