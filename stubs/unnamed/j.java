// Stand-in for the 2D engine the wallpapers run on (not the real engine): ParallaxBackground, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

public class j extends ParallaxBackground {

    public j(float red, float green, float blue) {
        super(red, green, blue);
    }

    public void a(ParallaxEntity entity) {
        attachParallaxEntity(entity);
    }

    public void a(float x, float y) {
        setParallaxValue(x, y);
    }

    /** ParallaxEntity under its short name. */
    public static class a extends ParallaxEntity {

        public a(float factorX, float factorY, pr sprite) {
            super(factorX, factorY, sprite);
        }
    }
}
