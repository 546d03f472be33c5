// Stand-in for Google Mobile Ads' InterstitialAd: never loads by itself; only a test's call
// (setLoadedForTest) makes one loaded, and closeForTest / leaveApplicationForTest act for the user.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;
    private boolean showing;

    public InterstitialAd(Context context) {
    }

    /**
     * The ad unit matters only to an ad server, which the stand-in does not have.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Requests an ad; the stand-in has no ad server, so nothing loads.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows a loaded ad, which uses it up, and tells the listener that it opened.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        showing = true;
        if (adListener != null) {
            adListener.onAdOpened();
        }
    }

    /**
     * Test only: marks the ad loaded or not, as if the ad server had answered.
     */
    public void setLoadedForTest(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Test only: the user taps the shown ad and leaves the app.
     */
    public void leaveApplicationForTest() {
        if (showing && adListener != null) {
            adListener.onAdLeftApplication();
        }
    }

    /**
     * Test only: the user closes the shown ad.
     */
    public void closeForTest() {
        if (!showing) {
            return;
        }
        showing = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
