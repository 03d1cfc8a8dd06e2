// Stand-in for Google Mobile Ads' InterstitialAd: no ad ever loads, loadAd and show do nothing,
// and the listener is kept but never called.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false, unlike a loaded SDK ad.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
