// Stand-in for the AppLovin SDK's AppLovinInterstitialAdDialog: the dialog that would show an ad.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAdDisplayListener;

public interface AppLovinInterstitialAdDialog {
    void setAdDisplayListener(AppLovinAdDisplayListener listener);

    boolean isAdReadyToDisplay();

    void show();
}
