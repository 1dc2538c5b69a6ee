// Stand-in for the 2D engine the wallpapers run on (not the real engine): ColorInitializer, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

public class ou extends ColorInitializer {
}
