// Stand-in for Google Mobile Ads' AdListener: the interstitial's callbacks, empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
