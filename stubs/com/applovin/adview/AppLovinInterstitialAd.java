// Stand-in for the AppLovin SDK's AppLovinInterstitialAd: its dialogs are never ready, show does
// nothing, and the listener is kept but never called.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            private AppLovinAdDisplayListener listener;

            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
                this.listener = listener;
            }

            @Override
            public boolean isAdReadyToDisplay() {
                // Always false here, unlike the SDK once an ad loads.
                return false;
            }

            @Override
            public void show() {
            }
        };
    }
}
