// Stand-in for the 2D engine the wallpapers run on (not the real engine): TextureRegion, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

public interface sa {
}
