// Stand-in for the 2D engine the wallpapers run on (not the real engine): it keeps what the
// wallpapers hand it and logs what it would show; it draws nothing.
package unnamed;

import android.util.Log;

public class Texture {

    final TextureManager textureManager;

    final TextureOptions options;

    final int width;

    final int height;

    boolean loaded;

    public Texture(TextureManager textureManager, int width, int height, TextureOptions options) {
        this.textureManager = textureManager;
        this.width = width;
        this.height = height;
        this.options = options;
    }

    public void load() {
        loaded = true;
        Log.i(Engine.TAG, "loaded " + this);
    }

    @Override
    public String toString() {
        return "texture " + width + "x" + height;
    }
}
