// Stand-in for the ad SDK's ad listener; c() is called when an interstitial closes.
package unnamed;

public abstract class ft {

    public void c() {
    }
}
