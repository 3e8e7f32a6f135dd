/* Stand-in for the StartApp SDK (an ad service, not rebuilt here): only what the app calls. */
package com.startapp.sdk.adsbase;

public class Ad {
}
