// Stand-in for the 2D engine the wallpapers run on (not the real engine): AtlasRegionFactory, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

import android.content.Context;

public class rr extends AtlasRegionFactory {

    public static sa a(TextureAtlas atlas, Context context, String path, int x, int y) {
        return createFromAsset(atlas, context, path, x, y);
    }
}
