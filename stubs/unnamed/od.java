// Stand-in for the 2D engine the wallpapers run on (not the real engine): Entity, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

public class od extends Entity {
}
