// Stand-in for the 2D engine the wallpapers run on (not the real engine): AlphaModifier, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

public class oz extends AlphaModifier {

    public oz(float fromTime, float toTime, float fromValue, float toValue) {
        super(fromTime, toTime, fromValue, toValue);
    }
}
