/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): only what the app calls. */
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** A banner: a plain grey strip once loaded. */
public class MaxAdView extends View {

    public MaxAdView(String adUnitId, Context context) {
        super(context);
    }

    public void loadAd() {
        setBackgroundColor(Color.LTGRAY);
    }
}
