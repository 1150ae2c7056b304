// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): every load succeeds at once, and showing the ad
// reports that the viewer opened it and left the app through it, as the app's toasts ask.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener = new AdListener();

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        adListener.onAdLoaded();
    }

    public void show() {
        adListener.onAdOpened();
        adListener.onAdLeftApplication();
    }
}
