// Stand-in for the AppLovin SDK's AppLovinAdDisplayListener: the stand-in ads never call it.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
