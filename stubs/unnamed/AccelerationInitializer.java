// Stand-in for the 2D engine the wallpapers run on (not the real engine): it keeps what the
// wallpapers hand it and logs what it would show; it draws nothing.
package unnamed;

public class AccelerationInitializer extends ParticleInitializer {

    public AccelerationInitializer(float x, float y) {
        super(x, x, y, y);
    }

    public AccelerationInitializer(float minimumX, float maximumX, float minimumY, float maximumY) {
        super(minimumX, maximumX, minimumY, maximumY);
    }
}
