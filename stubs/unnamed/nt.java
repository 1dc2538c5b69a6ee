// Stand-in for the 2D engine the wallpapers run on (not the real engine): EngineOptions, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

public class nt extends EngineOptions {

    public nt(boolean fullscreen, ScreenOrientation orientation, oc resolutionPolicy, nj camera) {
        super(fullscreen, orientation, resolutionPolicy, camera);
    }

    public RenderOptions e() {
        return getRenderOptions();
    }
}
