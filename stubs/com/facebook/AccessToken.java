// Stand-in for the Facebook SDK's com.facebook.AccessToken, with the shrunk member names the game
// calls (a() = current token, b() = token string); the SDK can't be had here. A login sets the
// current token only when a test signed an account in (FacebookSdk.signInForTest).
package com.facebook;

/** A Facebook access token. */
public final class AccessToken
{
	static AccessToken current = null;

	final String token;

	AccessToken(String token)
	{
		this.token = token;
	}

	/** Returns the current token, or null when nobody is logged in. */
	public static AccessToken a()
	{
		return current;
	}

	/** Returns the token string. */
	public String b()
	{
		return token;
	}
}
