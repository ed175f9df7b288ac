// Stand-in for the Heyzap ads SDK's com.heyzap.sdk.ads.VideoAd; the SDK can't be had here. The game
// only sets its status listener, which is not kept.
package com.heyzap.sdk.ads;

/** Video ads. */
public final class VideoAd
{
	private VideoAd()
	{
	}

	/** Sets the listener of fetch and show events (not kept: no video is ever fetched). */
	public static void setOnStatusListener(HeyzapAds.OnStatusListener listener)
	{
	}
}
