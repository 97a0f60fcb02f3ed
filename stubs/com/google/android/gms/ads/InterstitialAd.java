// Stand-in for Google's ads SDK (not served here): an interstitial that never loads, so nothing is
// ever shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        throw new IllegalStateException("No ad has loaded");
    }
}
