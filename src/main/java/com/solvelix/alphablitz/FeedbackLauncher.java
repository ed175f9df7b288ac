/*
 * Starts a feedback screen by posting a FeedbackTask to the activity's UI thread.
 */
package com.solvelix.alphablitz;

import android.app.Activity;

class FeedbackLauncher
{
	public static void logMessage(String message)
	{
	}

	public static void showFeedback(boolean helpCenter,
	                                   String feedbackSite,
	                                   String feedbackKey,
	                                   String feedbackSecret,
	                                   int feedbackTheme,
	                                   String appVersion,
	                                   String userEmail, 
	                                   String userName, 
	                                   String userID,
	                                   String userValue)
	{
		Activity activity = BBAndroidGame.getGame().getActivity();
		// FeedbackTask takes its arguments in a different order (key, secret, site, user fields,
		// then activity and flag), so keep this mapping aligned when either signature changes.
		activity.runOnUiThread(new FeedbackTask(feedbackKey, feedbackSecret, feedbackSite, userID, userName, userEmail, appVersion, userValue, activity, helpCenter));
	}
}
