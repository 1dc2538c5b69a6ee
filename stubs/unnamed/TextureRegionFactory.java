// Stand-in for the 2D engine the wallpapers run on (not the real engine): it keeps what the
// wallpapers hand it and logs what it would show; it draws nothing.
package unnamed;

public class TextureRegionFactory {

    public static TextureRegion extractFromTexture(Texture texture) {
        return new TextureRegion(texture, 0, 0, texture.width, texture.height);
    }
}
