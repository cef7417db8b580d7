// Stand-in for the ad SDK's interstitial: a load makes it loaded; showing it is logged and
// closes it at once, as a real close would, so the listener's c() runs.
package unnamed;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private ft listener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads an ad. */
    public void a(AdRequest request) {
        loaded = true;
    }

    /** Sets the listener. */
    public void a(ft listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad, which closes at once. */
    public void b() {
        Log.i("InterstitialAd", "interstitial shown and closed: " + adUnitId);
        loaded = false;
        if (listener != null) {
            listener.c();
        }
    }
}
