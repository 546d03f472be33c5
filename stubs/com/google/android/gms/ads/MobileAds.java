// Stand-in for Google Mobile Ads' MobileAds: there is nothing to set up, and no ad ever loads by itself.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    /**
     * Nothing to do: the stand-in talks to no ad server.
     */
    public static void initialize(Context context, String applicationCode) {
    }

    /**
     * The one rewarded video ad of the process, so a test can reach the ad that an activity uses.
     */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}
