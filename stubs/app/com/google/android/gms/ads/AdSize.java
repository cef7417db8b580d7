// Stand-in for the ad SDK's banner size; BANNER is the standard banner.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
