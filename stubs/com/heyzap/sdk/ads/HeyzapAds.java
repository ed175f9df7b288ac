// Stand-in for the Heyzap ads SDK's com.heyzap.sdk.ads.HeyzapAds (start, test activity, back key,
// and the status and incentive listener interfaces); the SDK can't be had here. There is no ad
// network on this machine: no ad is ever available.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** The Heyzap SDK's entry point. */
public final class HeyzapAds
{
	/** The tag the ads report with when the game names none. */
	static final String DEFAULT_TAG = "default";

	private HeyzapAds()
	{
	}

	/** Receives the fetch, show and audio events of one ad type. */
	public interface OnStatusListener
	{
		void onAvailable(String tag);

		void onFailedToFetch(String tag);

		void onShow(String tag);

		void onFailedToShow(String tag);

		void onHide(String tag);

		void onClick(String tag);

		void onAudioStarted();

		void onAudioFinished();
	}

	/** Receives whether an incentivized ad was watched to its end. */
	public interface OnIncentiveResultListener
	{
		void onComplete(String tag);

		void onIncomplete(String tag);
	}

	/** Starts the SDK for the publisher id with the given flags. */
	public static void start(String publisherId, Activity activity, int flags)
	{
	}

	/** Opens the SDK's test activity; there is none here, so nothing opens. */
	public static void startTestActivity(Activity activity)
	{
	}

	/** Lets an ad on screen take the back key; no ad is ever shown, so it returns false. */
	public static boolean onBackPressed()
	{
		return false;
	}

	/** Runs the listener call later on the main thread, as the SDK does. */
	static void post(Runnable r)
	{
		new Handler(Looper.getMainLooper()).post(r);
	}

	/** Reports a failed fetch to the listener, if any. */
	static void reportFailedFetch(final OnStatusListener listener)
	{
		if (listener != null)
		{
			post(new Runnable()
			{
				@Override
				public void run()
				{
					listener.onFailedToFetch(DEFAULT_TAG);
				}
			});
		}
	}

	/** Reports a failed show to the listener, if any. */
	static void reportFailedShow(final OnStatusListener listener)
	{
		if (listener != null)
		{
			post(new Runnable()
			{
				@Override
				public void run()
				{
					listener.onFailedToShow(DEFAULT_TAG);
				}
			});
		}
	}
}
