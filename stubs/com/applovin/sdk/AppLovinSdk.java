/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): only what the app calls. */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {

    public static void initializeSdk(Context context) {
    }
}
