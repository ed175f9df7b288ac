// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (SDK set-up); the SDK can't be had
// here. It keeps the settings it is given; there is no Facebook service on this machine.
package com.facebook;

import android.content.Context;

/** Static SDK settings. */
public final class FacebookSdk
{
	static boolean debugEnabled = false;
	static Context applicationContext = null;

	private FacebookSdk()
	{
	}

	/** Turns debug logging on or off. */
	public static void setIsDebugEnabled(boolean enabled)
	{
		debugEnabled = enabled;
	}

	/** Initializes the SDK with the application context. */
	public static void sdkInitialize(Context context)
	{
		applicationContext = context.getApplicationContext();
	}
}
