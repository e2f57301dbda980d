// Stand-in for the mobile ads SDK, which no reachable registry serves: it serves no ad.
package com.google.android.gms.ads;

/** Told how an ad load ended. */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
