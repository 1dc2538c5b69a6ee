// Stand-in for the 2D engine the wallpapers run on (not the real engine): it keeps what the
// wallpapers hand it and logs what it would show; it draws nothing.
package unnamed;

public class RenderOptions {

    boolean dithering;

    public void setDithering(boolean dithering) {
        this.dithering = dithering;
    }
}
