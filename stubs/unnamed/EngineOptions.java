// Stand-in for the 2D engine the wallpapers run on (not the real engine): it keeps what the
// wallpapers hand it and logs what it would show; it draws nothing.
package unnamed;

public class EngineOptions {

    final boolean fullscreen;

    final ScreenOrientation orientation;

    final ResolutionPolicy resolutionPolicy;

    final Camera camera;

    private final RenderOptions renderOptions = new RenderOptions();

    public EngineOptions(boolean fullscreen, ScreenOrientation orientation, ResolutionPolicy resolutionPolicy, Camera camera) {
        this.fullscreen = fullscreen;
        this.orientation = orientation;
        this.resolutionPolicy = resolutionPolicy;
        this.camera = camera;
    }

    public RenderOptions getRenderOptions() {
        return renderOptions;
    }
}
