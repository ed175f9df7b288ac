// Stand-in for the Kiip rewards SDK's me.kiip.sdk.Kiip (init, instance, settings, sessions and
// moments, with its Callback and OnContentListener interfaces); the SDK can't be had here. There
// is no Kiip server on this machine: every session and moment finishes with no reward (no
// Poptart), on the main thread.
package me.kiip.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A Kiip client for one app key. */
public class Kiip
{
	/** Receives the outcome of a session or moment call. */
	public interface Callback
	{
		void onFinished(Kiip kiip, Poptart poptart);

		void onFailed(Kiip kiip, Exception exception);
	}

	/** Receives rewards of virtual content. */
	public interface OnContentListener
	{
		void onContent(Kiip kiip, String transactionId, int quantity, String name, String signature);
	}

	static Kiip instance = null;

	/** Makes a client for the app key and secret. */
	public static Kiip init(Context context, String appKey, String appSecret)
	{
		return new Kiip();
	}

	/** Returns the shared client, or null before setInstance. */
	public static Kiip getInstance()
	{
		return instance;
	}

	/** Sets the shared client. */
	public static void setInstance(Kiip kiip)
	{
		instance = kiip;
	}

	/** Turns test mode on or off (not kept). */
	public void setTestMode(boolean testMode)
	{
	}

	/** Sets the listener of content rewards (not kept: no reward is ever given). */
	public void setOnContentListener(OnContentListener listener)
	{
	}

	/** Sets the user's email (not kept). */
	public void setEmail(String email)
	{
	}

	/** Sets the user's gender (not kept). */
	public void setGender(String gender)
	{
	}

	/** Starts a session; the callback then gets onFinished with no reward. */
	public void startSession(Callback callback)
	{
		finish(callback);
	}

	/** Ends the session; the callback then gets onFinished with no reward. */
	public void endSession(Callback callback)
	{
		finish(callback);
	}

	/** Saves a moment; the callback then gets onFinished with no reward. */
	public void saveMoment(String momentId, Callback callback)
	{
		finish(callback);
	}

	/** Calls onFinished with no reward later on the main thread. */
	void finish(final Callback callback)
	{
		if (callback == null)
		{
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onFinished(Kiip.this, null);
			}
		});
	}
}
