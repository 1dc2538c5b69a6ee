// Stand-in for the 2D engine the wallpapers run on (not the real engine): it keeps what the
// wallpapers hand it and logs what it would show; it draws nothing.
package unnamed;

/** The Random wallpaper's name for FrameUpdateHandler. */
public class FpsLogger extends FrameUpdateHandler {
}
