// Stand-in for the Kiip rewards SDK's me.kiip.sdk.Kiip (init, instance, settings, sessions and
// moments, with its Callback and OnContentListener interfaces); the SDK can't be had here. There
// is no Kiip server on this machine: every session and moment finishes with no reward (no
// Poptart), on the main thread.
package me.kiip.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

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

	final Context context;
	final String appKey;
	final String appSecret;
	boolean testMode = false;
	OnContentListener onContentListener = null;
	String email = null;
	String gender = null;
	boolean sessionOpen = false;
	/** The moments saved so far, oldest first. */
	final List<String> moments = new ArrayList<String>();

	Kiip(Context context, String appKey, String appSecret)
	{
		this.context = context;
		this.appKey = appKey;
		this.appSecret = appSecret;
	}

	/** Makes a client for the app key and secret. */
	public static Kiip init(Context context, String appKey, String appSecret)
	{
		return new Kiip(context, appKey, appSecret);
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

	/** Turns test mode on or off. */
	public void setTestMode(boolean testMode)
	{
		this.testMode = testMode;
	}

	/** Sets the listener of content rewards. */
	public void setOnContentListener(OnContentListener listener)
	{
		onContentListener = listener;
	}

	/** Sets the user's email. */
	public void setEmail(String email)
	{
		this.email = email;
	}

	/** Sets the user's gender. */
	public void setGender(String gender)
	{
		this.gender = gender;
	}

	/** Starts a session; the callback then gets onFinished with no reward. */
	public void startSession(Callback callback)
	{
		sessionOpen = true;
		finish(callback);
	}

	/** Ends the session; the callback then gets onFinished with no reward. */
	public void endSession(Callback callback)
	{
		sessionOpen = false;
		finish(callback);
	}

	/** Saves a moment; the callback then gets onFinished with no reward. */
	public void saveMoment(String momentId, Callback callback)
	{
		moments.add(momentId);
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
