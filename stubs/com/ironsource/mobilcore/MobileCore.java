package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for MobileCore's offerwall: no ad network is reached. Each show is logged and counted.
 */
public class MobileCore {
	private static int sOfferWallShownCount;

	public static void showOfferWall(final Activity pActivity) {
		sOfferWallShownCount++;
		Log.i("MobileCore", "offerwall shown over " + pActivity.getLocalClassName());
	}

	/** How many offerwalls this process has shown. */
	public static int getOfferWallShownCount() {
		return sOfferWallShownCount;
	}
}
