// Stand-in for the 2D engine the wallpapers run on (not the real engine): AccelerationData (getX, getY, setDisplayRotation), the short name
// that the Clover and Rain wallpapers use.
package unnamed;

public interface qc {

    float a();

    float b();

    void a(int displayRotation);
}
