// Stand-in for Google Mobile Ads' AdView: an empty banner view, usable in layouts, that never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No banner ever loads, so the view stays empty.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
