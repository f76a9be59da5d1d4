package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for AdMob's interstitial: no ad network is reached. Each show is logged and counted.
 */
public class InterstitialAd {
	private static int sShownCount;

	public InterstitialAd(final Context pContext) {
	}

	public void show() {
		sShownCount++;
		Log.i("InterstitialAd", "interstitial shown");
	}

	/** How many interstitials this process has shown. */
	public static int getShownCount() {
		return sShownCount;
	}
}
