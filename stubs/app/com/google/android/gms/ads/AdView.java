// Stand-in for the ad SDK's banner view: an empty view that loads and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The size is ignored here. The SDK's AdView sizes the banner by it.
     */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Load: only logged. */
    public void loadAd(AdRequest request) {
        Log.i("AdView", "banner stand-in: load " + adUnitId);
    }
}
