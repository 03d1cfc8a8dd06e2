// Stand-in for the AppLovin SDK's entry point: initialising it does nothing and it reaches no ad
// network.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Does nothing here; the SDK starts its initialisation.
     */
    public static void initializeSdk(Context context) {
    }
}
