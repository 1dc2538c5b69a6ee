// Stand-in for the 2D engine the wallpapers run on (not the real engine): it keeps what the
// wallpapers hand it and logs what it would show; it draws nothing.
package unnamed;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** A texture made from an image in the assets. */
public class AssetTexture extends Texture {

    final String path;

    public AssetTexture(TextureManager textureManager, AssetManager assets, String path, TextureOptions options) throws IOException {
        this(textureManager, readSize(assets, path), path, options);
    }

    private AssetTexture(TextureManager textureManager, BitmapFactory.Options size, String path, TextureOptions options) {
        super(textureManager, size.outWidth, size.outHeight, options);
        this.path = path;
    }

    /** Reads an asset's image size; an IOException when the asset is missing. */
    static BitmapFactory.Options readSize(AssetManager assets, String path) throws IOException {
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        try (InputStream in = assets.open(path)) {
            BitmapFactory.decodeStream(in, null, size);
        }
        return size;
    }

    @Override
    public String toString() {
        return path + " (" + width + "x" + height + ")";
    }
}
