/* Stand-in for the StartApp SDK (an ad service, not rebuilt here): only what the app calls. */
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppSDK {

    public static void init(Context context, String appId) {
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
    }
}
