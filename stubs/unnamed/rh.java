// Stand-in for the 2D engine the wallpapers run on (not the real engine): Texture (f is load), the short name
// that the Clover and Rain wallpapers use.
package unnamed;

public interface rh {

    void f();
}
