// Stand-in for the Adjust SDK's session settings (com.adjust.sdk.AdjustConfig): the listener that
// gets the install's attribution (shrunk type ac); the app token and the environment are accepted
// and not kept. The SDK can't be had here.
package com.adjust.sdk;

import android.content.Context;

/** The settings a session starts with. */
public class AdjustConfig
{
	/** The environment of a released game. */
	public static final String ENVIRONMENT_PRODUCTION = "production";

	ac attributionListener = null;

	/** Settings for the app with that token in that environment. */
	public AdjustConfig(Context context, String appToken, String environment)
	{
	}

	/** The listener that gets the attribution once it is known. */
	public void setOnAttributionChangedListener(ac listener)
	{
		this.attributionListener = listener;
	}
}
