// Stand-in for Facebook Audience Network's interstitial: no ad is fetched or shown; a request is
// only written to the log under the tag "InterstitialAd".
package com.facebook.ads;

import android.util.Log;

public class InterstitialAd {

    private final String placementId;

    /**
     * No Context argument here, unlike the real InterstitialAd(Context, String).
     */
    public InterstitialAd(String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        Log.i("InterstitialAd", "loadAd " + placementId);
    }
}
