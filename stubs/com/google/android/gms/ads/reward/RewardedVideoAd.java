// Stand-in for Google Mobile Ads' RewardedVideoAd: never loads by itself; only a test's call
// (setLoadedForTest) makes it loaded, and rewardForTest / closeForTest act for the user.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean showing;

    /**
     * Made by MobileAds.getRewardedVideoAdInstance.
     */
    public RewardedVideoAd() {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Requests an ad; the stand-in has no ad server, so nothing loads.
     */
    public void loadAd(String adUnitId, AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows a loaded ad, which uses it up: the listener hears that it opened and started.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        showing = true;
        if (listener != null) {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
        }
    }

    /**
     * No video plays, so there is nothing to pause.
     */
    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    /**
     * Forgets the listener and any ad.
     */
    public void destroy(Context context) {
        listener = null;
        loaded = false;
        showing = false;
    }

    /**
     * Test only: marks the ad loaded or not, as if the ad server had answered.
     */
    public void setLoadedForTest(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Test only: the shown video plays to its end and grants the reward.
     */
    public void rewardForTest(RewardItem reward) {
        if (showing && listener != null) {
            listener.onRewardedVideoCompleted();
            listener.onRewarded(reward);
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
        if (listener != null) {
            listener.onRewardedVideoAdClosed();
        }
    }
}
