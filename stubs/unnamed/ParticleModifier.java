// Stand-in for the 2D engine the wallpapers run on (not the real engine): it keeps what the
// wallpapers hand it and logs what it would show; it draws nothing.
package unnamed;

/** Changes a value of each particle from a start to an end over a span of its life. */
public abstract class ParticleModifier {

    final float fromTime;

    final float toTime;

    final float fromValue;

    final float toValue;

    protected ParticleModifier(float fromTime, float toTime, float fromValue, float toValue) {
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.fromValue = fromValue;
        this.toValue = toValue;
    }
}
