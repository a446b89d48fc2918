// Stand-in for Google Mobile Ads (AdMob): a banner size; SMART_BANNER spans the screen width.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {}
}
