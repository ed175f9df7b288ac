// Stand-in for the Facebook SDK's com.facebook.login.LoginManager (getInstance); the SDK can't be
// had here. The login calls themselves are on its shrunk base com.facebook.login.y.
package com.facebook.login;

/** The app's single login manager. */
public class LoginManager extends y
{
	static LoginManager instance = null;

	/** Returns the login manager, making it on first use. */
	public static synchronized LoginManager getInstance()
	{
		if (instance == null)
		{
			instance = new LoginManager();
		}
		return instance;
	}
}
