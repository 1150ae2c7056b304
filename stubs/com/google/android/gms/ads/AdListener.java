// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members that buyukr calls.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {}
    public void onAdOpened() {}
    public void onAdClosed() {}
    public void onAdLeftApplication() {}
}
