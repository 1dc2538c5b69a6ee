// Stand-in for the 2D engine the wallpapers run on (not the real engine): ScreenOrientation, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

public final class nw {

    public static final ScreenOrientation LANDSCAPE_SENSOR = ScreenOrientation.LANDSCAPE_SENSOR;

    public static final ScreenOrientation PORTRAIT_SENSOR = ScreenOrientation.PORTRAIT_SENSOR;
}
