// Stand-in for the 2D engine the wallpapers run on (not the real engine): it keeps what the
// wallpapers hand it and logs what it would show; it draws nothing.
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** One texture that images from the assets are placed into. */
public class TextureAtlas extends Texture {

    final List<String> sources = new ArrayList<>();

    public TextureAtlas(TextureManager textureManager, int width, int height, TextureOptions options) {
        super(textureManager, width, height, options);
    }

    void addSource(String path, int x, int y) {
        sources.add(path);
        Log.i(Engine.TAG, "atlas source " + path + " at " + x + "," + y);
    }

    public void clearTextureAtlasSources() {
        sources.clear();
        Log.i(Engine.TAG, "atlas sources cleared");
    }

    @Override
    public String toString() {
        return "atlas " + width + "x" + height + " with " + sources;
    }
}
