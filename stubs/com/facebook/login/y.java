// Stand-in for the Facebook SDK's login manager under its shrunk name com.facebook.login.y (the
// type of FacebookHelper.loginManager): registerCallback, a(activity, permissions) = log in,
// b() = log out; the SDK can't be had here. With no Facebook account on this machine a login ends
// as the login screen closed without signing in: its result reaches the registered callback,
// through the callback manager, as onCancel. When a test signed an account in
// (FacebookSdk.signInForTest), the login makes its token current and ends in onSuccess.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.o;

import java.util.Collection;

/** Logs the user in and out of Facebook. */
public class y
{
	/** The request code of the login activity's result. */
	static final int LOGIN_REQUEST_CODE = 64206;

	o callbackManager = null;

	/** Registers the callback that gets the result of each login. */
	public void registerCallback(CallbackManager manager, final FacebookCallback<LoginResult> callback)
	{
		callbackManager = (o) manager;
		callbackManager.register(LOGIN_REQUEST_CODE, new o.ResultHandler()
		{
			@Override
			public void onResult(int resultCode, Intent data)
			{
				if (resultCode == Activity.RESULT_OK)
				{
					callback.onSuccess(new LoginResult());
				}
				else if (resultCode == Activity.RESULT_CANCELED)
				{
					callback.onCancel();
				}
				else
				{
					callback.onError(new FacebookException("no login result"));
				}
			}
		});
	}

	/** Starts a login asking for the given permissions; the result comes later on the main thread. */
	public void a(Activity activity, Collection<String> permissions)
	{
		final o manager = callbackManager;
		if (manager == null)
		{
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				manager.a(LOGIN_REQUEST_CODE, FacebookSdk.logIn() ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
			}
		});
	}

	/** Logs out: no token is current any more. */
	public void b()
	{
		FacebookSdk.logOut();
	}
}
