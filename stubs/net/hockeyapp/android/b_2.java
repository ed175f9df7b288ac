// Stand-in for the HockeyApp SDK's update manager under its shrunk name net.hockeyapp.android.b_2
// (a(activity, appId, listener) registers the update check); the SDK can't be had here. There is
// no update server on this machine, so the check finds no update.
package net.hockeyapp.android;

import android.app.Activity;

/** Checks for new versions of the app. */
public final class b_2
{
	static i listener = null;

	private b_2()
	{
	}

	/** Registers the update check for the app id; no update is found. */
	public static void a(Activity activity, String appId, i listener)
	{
		b_2.listener = listener;
	}
}
