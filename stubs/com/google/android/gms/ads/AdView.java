/*
 * Stand-in for the AdMob SDK's banner view (an ad service, not served by a reachable registry).
 * It inflates from a layout and takes loadAd, but shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
