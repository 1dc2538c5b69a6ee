// Stand-in for the 2D engine the wallpapers run on (not the real engine): it keeps what the
// wallpapers hand it and logs what it would show; it draws nothing.
package unnamed;

public class ScaleModifier extends ParticleModifier {

    public ScaleModifier(float fromTime, float toTime, float fromValue, float toValue) {
        super(fromTime, toTime, fromValue, toValue);
    }
}
