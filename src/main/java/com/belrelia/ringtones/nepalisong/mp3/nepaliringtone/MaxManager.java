/*
 * Keeps one lazily created MaxManager so that all callers share one interstitial. createAd builds
 * an interstitial for the given activity and starts loading it, replacing any earlier one. getAd
 * returns the latest ad, or null before createAd has run.
 */
package com.belrelia.ringtones.nepalisong.mp3.nepaliringtone;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

/**
 * Holds the app's one MAX interstitial, so that every screen asks the same instance for it.
 */
public class MaxManager {

    private static MaxManager instance;
    private MaxInterstitialAd interstitialAd;

    public static MaxManager getInstance() {
        if (instance == null) {
            instance = new MaxManager();
        }
        return instance;
    }

    public void initializeMaxSdk(Context context) {
        AppLovinSdk.initializeSdk(context);
    }

    public void createAd(Context context, Activity activity) {
        // The ad unit id comes from the max_interstitial_id string; a later call drops this
        // object, so any listener set on it must be set again on the new ad.
        interstitialAd = new MaxInterstitialAd(context.getString(R.string.max_interstitial_id), activity);
        interstitialAd.loadAd();
    }

    public MaxInterstitialAd getAd() {
        return interstitialAd;
    }
}
