// Stand-in for the 2D engine the wallpapers run on (not the real engine): TextureRegionFactory, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

public class sc extends TextureRegionFactory {

    public static sa a(rh texture) {
        return extractFromTexture((Texture) texture);
    }
}
