// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger (activateApp, newLogger);
// the SDK can't be had here. The logging itself is on its shrunk base com.facebook.a.a_2.
package com.facebook.appevents;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.a.a_2;

/** Logs app events. */
public class AppEventsLogger extends a_2
{
	AppEventsLogger(String appId)
	{
		super(appId);
	}

	/** Records that the app was activated. */
	public static void activateApp(Activity activity, String appId)
	{
		a_2.a(activity, appId);
	}

	/** Makes a logger for the app id. */
	public static AppEventsLogger newLogger(Activity activity, String appId, AccessToken token)
	{
		return new AppEventsLogger(appId);
	}
}
