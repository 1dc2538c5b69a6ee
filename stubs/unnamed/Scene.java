// Stand-in for the 2D engine the wallpapers run on (not the real engine): it keeps what the
// wallpapers hand it and logs what it would show; it draws nothing.
package unnamed;

public class Scene extends Entity {

    ParallaxBackground background;

    boolean backgroundEnabled;

    public void setBackground(ParallaxBackground background) {
        this.background = background;
    }

    public void setBackgroundEnabled(boolean backgroundEnabled) {
        this.backgroundEnabled = backgroundEnabled;
    }

    @Override
    public String toString() {
        return "scene";
    }
}
