// Stand-in for the Heyzap ads SDK's com.heyzap.sdk.ads.VideoAd; the SDK can't be had here. The game
// only sets its status listener.
package com.heyzap.sdk.ads;

/** Video ads. */
public final class VideoAd
{
	static HeyzapAds.OnStatusListener statusListener = null;

	private VideoAd()
	{
	}

	/** Sets the listener of fetch and show events. */
	public static void setOnStatusListener(HeyzapAds.OnStatusListener listener)
	{
		statusListener = listener;
	}
}
