/*
 * Stand-in for the AdMob SDK's ad request (an ad service, not served by a reachable registry).
 * It carries nothing: the AdView stand-in shows no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
