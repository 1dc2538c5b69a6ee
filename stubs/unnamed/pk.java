// Stand-in for the 2D engine the wallpapers run on (not the real engine): Scene, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

public class pk extends Scene {

    public void a(ParallaxBackground background) {
        setBackground(background);
    }

    public void b(boolean backgroundEnabled) {
        setBackgroundEnabled(backgroundEnabled);
    }
}
