// Stand-in for the HockeyApp SDK's crash manager under its shrunk name net.hockeyapp.android.ar
// (a(activity, appId) registers crash reporting and sends stored crashes); the SDK can't be had
// here. No crash reports are stored on this machine, so nothing is sent.
package net.hockeyapp.android;

import android.app.Activity;

/** Sends crash reports of earlier runs. */
public final class ar
{
	static String appId = null;

	private ar()
	{
	}

	/** Registers crash reporting for the app id. */
	public static void a(Activity activity, String appId)
	{
		ar.appId = appId;
	}
}
