// Stand-in for the 2D engine the wallpapers run on (not the real engine): TextureAtlas (f is load, l is clearTextureAtlasSources), the short name
// that the Clover and Rain wallpapers use.
package unnamed;

public class rq extends TextureAtlas {

    public rq(TextureManager textureManager, int width, int height, TextureOptions options) {
        super(textureManager, width, height, options);
    }

    public void l() {
        clearTextureAtlasSources();
    }
}
