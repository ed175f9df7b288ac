// Stand-in for the Heyzap ads SDK's com.heyzap.sdk.ads.IncentivizedAd; the SDK can't be had here.
// There is no ad network on this machine: every fetch fails and every display fails.
package com.heyzap.sdk.ads;

import android.app.Activity;

/** Incentivized (rewarded) ads. */
public final class IncentivizedAd
{
	static HeyzapAds.OnStatusListener statusListener = null;

	private IncentivizedAd()
	{
	}

	/** Sets the listener of fetch and show events. */
	public static void setOnStatusListener(HeyzapAds.OnStatusListener listener)
	{
		statusListener = listener;
	}

	/** Sets the listener of the reward outcome; no ad is ever shown, so it is not kept. */
	public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener listener)
	{
	}

	/** Fetches an ad; none is available, so the listener gets onFailedToFetch. */
	public static void fetch()
	{
		HeyzapAds.reportFailedFetch(statusListener);
	}

	/** Shows the fetched ad; none is loaded, so the listener gets onFailedToShow. */
	public static void display(Activity activity)
	{
		HeyzapAds.reportFailedShow(statusListener);
	}
}
