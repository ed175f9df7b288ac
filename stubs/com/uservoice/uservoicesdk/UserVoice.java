// Stand-in for the UserVoice feedback SDK's com.uservoice.uservoicesdk.UserVoice, with the shrunk
// names the game calls (a(activity) and b(activity), the two screens FeedbackTask opens, b being
// the help center); the SDK can't be had here. There is no UserVoice site on this machine: the
// calls are accepted and nothing opens.
package com.uservoice.uservoicesdk;

import android.content.Context;

/** The UserVoice SDK's entry point. */
public final class UserVoice
{
	static Config config = null;

	private UserVoice()
	{
	}

	/** Sets up the SDK with the config. */
	public static void init(Config config, Context context)
	{
		UserVoice.config = config;
	}

	/** Opens the feedback screen. */
	public static void a(android.app.Activity activity)
	{
	}

	/** Opens the help center. */
	public static void b(android.app.Activity activity)
	{
	}
}
