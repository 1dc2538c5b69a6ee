// Stand-in for the 2D engine the wallpapers run on (not the real engine): AccelerationListener, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

public interface qe extends AccelerationListener {

    void b(qc data);

    void a(qc data);

    @Override
    default void onAccelerationChanged(AccelerationData data) {
        b(data);
    }

    @Override
    default void onAccelerationAccuracyChanged(AccelerationData data) {
        a(data);
    }
}
