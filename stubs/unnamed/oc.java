// Stand-in for the 2D engine the wallpapers run on (not the real engine): ResolutionPolicy, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

public class oc extends ResolutionPolicy {

    public oc(float width, float height) {
        super(width, height);
    }
}
