// Stand-in for the 2D engine the wallpapers run on (not the real engine): TextureOptions, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

public final class rm {

    public static final TextureOptions b = TextureOptions.BILINEAR;

    public static final TextureOptions f = TextureOptions.BILINEAR_PREMULTIPLYALPHA;
}
