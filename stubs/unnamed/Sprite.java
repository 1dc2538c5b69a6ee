// Stand-in for the 2D engine the wallpapers run on (not the real engine): it keeps what the
// wallpapers hand it and logs what it would show; it draws nothing.
package unnamed;

public class Sprite extends Entity {

    final TextureRegion region;

    final VertexBufferObjectManager vertexBufferObjectManager;

    public Sprite(float x, float y, TextureRegion region, VertexBufferObjectManager vertexBufferObjectManager) {
        this.x = x;
        this.y = y;
        this.region = region;
        this.vertexBufferObjectManager = vertexBufferObjectManager;
    }

    @Override
    public String toString() {
        return "sprite";
    }
}
