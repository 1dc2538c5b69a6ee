// Stand-in for the 2D engine the wallpapers run on (not the real engine): it keeps what the
// wallpapers hand it and logs what it would show; it draws nothing.
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;

public class AtlasRegionFactory {

    /** Places an asset image in the atlas at x, y and returns its region. */
    public static TextureRegion createFromAsset(TextureAtlas atlas, Context context, String path, int x, int y) {
        BitmapFactory.Options size;
        try {
            size = AssetTexture.readSize(context.getAssets(), path);
        } catch (IOException e) {
            throw new IllegalArgumentException("No asset " + path, e);
        }
        atlas.addSource(path, x, y);
        return new TextureRegion(atlas, x, y, size.outWidth, size.outHeight);
    }
}
