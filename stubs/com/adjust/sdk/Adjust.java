// Stand-in for the Adjust SDK's entry point (com.adjust.sdk.Adjust); the SDK and its attribution
// service can't be had here. No install campaign reaches this machine, so a started session
// attributes the install as organic: the attribution (tracker and network "Organic", no campaign,
// ad group or creative) reaches the config's listener on the main thread, once per session.
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;

/** Starts the attribution session. */
public final class Adjust
{
	private Adjust()
	{
	}

	/** Starts the session with config; its listener hears the attribution after the call returns. */
	public static void onCreate(AdjustConfig settings)
	{
		final ac listener = settings.attributionListener;
		if (listener != null)
		{
			final l attribution = new l();
			attribution.c = "";
			attribution.d = "Organic";
			attribution.e = "Organic";
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				@Override
				public void run()
				{
					listener.a(attribution);
				}
			});
		}
	}
}
