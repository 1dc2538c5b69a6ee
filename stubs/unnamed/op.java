// Stand-in for the 2D engine the wallpapers run on (not the real engine): RectangleEmitter, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

public class op extends RectangleEmitter {

    public op(float x, float y, float width, float height) {
        super(x, y, width, height);
    }
}
