// Stand-in for Google Mobile Ads (AdMob): the details of an ad response; a stand-in load has none.
package com.google.android.gms.ads;

public final class ResponseInfo {

    private ResponseInfo() {}
}
