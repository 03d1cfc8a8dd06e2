// Stand-in for the Facebook Audience Network SDK's InterstitialAd: no ad ever loads, loadAd and show
// do nothing, and the listener is kept but never called.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
    }

    /**
     * Always false, unlike a loaded SDK ad.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
