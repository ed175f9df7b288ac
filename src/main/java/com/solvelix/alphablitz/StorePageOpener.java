/*
 * Runnable that opens a package's store page, first through the store app's URI scheme and, if
 * starting that activity throws, through the store's web page. If both fail, it is silently
 * ignored.
 */
package com.solvelix.alphablitz;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

final class StorePageOpener implements Runnable 
{
	final boolean amazon;
	final String packageName;
	final Activity activity;
	
	StorePageOpener(boolean amazon, String packageName, Activity activity)
	{
		this.amazon = amazon;
		this.packageName = packageName;
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
			try 
			{
				String url;
				// The flag chooses the Amazon app store; otherwise Google Play is used.
				if(amazon)
					url = "amzn://apps/android?p=" + packageName;
				else
					url = "market://details?id=" + packageName;

				Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
				activity.startActivity(viewIntent);
			}
			catch (Exception e)
			{
				// Reached when, for example, no installed app handles the store scheme and
				// startActivity throws ActivityNotFoundException.
				try
				{
					String url;
					if(amazon)
						url = "http://www.amazon.com/gp/mas/dl/android/" + packageName;
					else
						url = "http://play.google.com/store/apps/details?id=" + packageName;

					Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
					activity.startActivity(viewIntent);
				}
				catch (Exception e2)
				{
				}
			}
	}
}
