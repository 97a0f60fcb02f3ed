/*
 * Keeps one interstitial ad, requests it at construction and requests a new one after every showAd
 * call, so an ad is shown only after its request has finished loading.
 */
package com.garmetec.photo.editorfordancer;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Full-screen ads between editing steps. An ad is loaded ahead and shown only once it has loaded.
 */
public class AdManager {

    private final InterstitialAd interstitialAd;

    public AdManager(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the loaded ad, if there is one, and asks for the next.
     */
    public void showAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        // The new request is made whether or not an ad was shown, so a call made before the first
        // ad has loaded simply starts another request.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
