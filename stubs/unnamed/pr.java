// Stand-in for the 2D engine the wallpapers run on (not the real engine): Sprite, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

public class pr extends Sprite {

    public pr(float x, float y, sa region, VertexBufferObjectManager vertexBufferObjectManager) {
        super(x, y, (TextureRegion) region, vertexBufferObjectManager);
    }
}
