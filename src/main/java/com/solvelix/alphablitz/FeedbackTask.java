/*
 * Runnable that configures the UserVoice SDK from the collected site, credentials and user
 * details, attaches device and app info as custom fields, and opens one of two SDK screens.
 */
package com.solvelix.alphablitz;

import android.app.Activity;
import android.os.Build;

import com.uservoice.uservoicesdk.Config;
import com.uservoice.uservoicesdk.UserVoice;

import java.util.HashMap;
import java.util.Map;

final class FeedbackTask implements Runnable 
{
	final String key;
	final String secret;
	final String site;
	final String userId;
	final String username;
	final String userEmail;
	final String appVersion;
	final String userValue;
	final boolean showHelpCenter;
	final Activity activity;
	
	FeedbackTask(String key, String secret, String site, String userId, String username, String userEmail, String appVersion, String userValue, Activity activity, boolean showHelpCenter)
	{
		this.key = key;
		this.secret = secret;
		this.site = site;
		this.userId = userId;
		this.username = username;
		this.userEmail = userEmail;
		this.appVersion = appVersion;
		this.userValue = userValue;
		this.activity = activity;
		this.showHelpCenter = showHelpCenter;
	}
	
	@Override
	public void run()
	{
		// A null field throws here and is swallowed by the catch, so nothing is shown.
		try
		{
			Config config; 
			// Credentials are used only when both are non-empty; otherwise only the site is
			// configured.
			if(key.length() > 0 && secret.length() > 0)
				config = new Config(site, key, secret);
			else
				config = new Config(site);
			
			// The user is identified only when id, name and email are all non-empty.
			if(userId.length() > 0 && username.length() > 0 && userEmail.length() > 0)
				config.identifyUser(userId, username, userEmail);
			
			Map<String, String> systemInfo = new HashMap<String, String>();
			systemInfo.put("user_id", userId);
			systemInfo.put("current_username", username);
			systemInfo.put("app_version", appVersion);
			systemInfo.put("os_version", Build.VERSION.RELEASE);
			systemInfo.put("device", Build.MODEL);
			systemInfo.put("user_val", userValue);

			config.setCustomFields(systemInfo);
			UserVoice.init(config, activity);
			
			// The flag chooses which of the two SDK calls runs.
			if(showHelpCenter)
				UserVoice.b(activity);
			else
				UserVoice.a(activity);
		}
		catch(Exception e)
		{
			// Failed
		}
	}
}
