// Stand-in for the ad SDK's banner size; g is the standard banner.
package unnamed;

public final class fw {

    public static final fw g = new fw();

    private fw() {
    }
}
