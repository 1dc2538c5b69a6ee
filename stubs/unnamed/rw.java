// Stand-in for the 2D engine the wallpapers run on (not the real engine): AssetTexture, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

import android.content.res.AssetManager;

import java.io.IOException;

public class rw extends AssetTexture {

    public rw(TextureManager textureManager, AssetManager assets, String path, TextureOptions options) throws IOException {
        super(textureManager, assets, path, options);
    }
}
