// Stand-in for Google Mobile Ads' interstitial: no ad is fetched or shown; a request is only
// written to the log under the tag "AdMob".
package com.google.android.gms.ads;

import android.util.Log;

/**
 * No Context constructor here, unlike the real InterstitialAd(Context).
 */
public class InterstitialAd {

    private String adUnitId;

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void show() {
        Log.i("AdMob", "show " + adUnitId);
    }
}
