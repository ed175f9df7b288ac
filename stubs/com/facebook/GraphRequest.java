// Stand-in for the Facebook SDK's com.facebook.GraphRequest, with the shrunk member names the game
// calls: a(token, callback) for /me and /me/friends, b(token, path, callback) to read a path (the
// app requests), a(token, path, callback) to delete the object at a path (an app request that was
// handled), a(Bundle) to set parameters and j() to run it; the SDK can't be had here. There is no
// Graph server on this machine: a request answers, on the main thread, from the account a test
// signed in with FacebookSdk.signInForTest (the "fields" and "limit" parameters are applied), and
// with no data when none is signed in or the token is not its.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/** A request to the Facebook Graph API. */
public class GraphRequest
{
	/** Receives the response of a path request. */
	public interface Callback
	{
		void a(ba response);
	}

	final AccessToken token;
	final String path;
	final boolean delete;
	final ar objectCallback;
	final aq arrayCallback;
	final Callback callback;
	Bundle parameters = new Bundle();

	GraphRequest(AccessToken token, String path, boolean delete, ar objectCallback, aq arrayCallback, Callback callback)
	{
		this.token = token;
		this.path = path;
		this.delete = delete;
		this.objectCallback = objectCallback;
		this.arrayCallback = arrayCallback;
		this.callback = callback;
	}

	/** Makes a request for the logged-in user's own profile ("me"). */
	public static GraphRequest a(AccessToken token, ar callback)
	{
		return new GraphRequest(token, "me", false, callback, null, null);
	}

	/** Makes a request for the logged-in user's friends who use the app ("me/friends"). */
	public static GraphRequest a(AccessToken token, aq callback)
	{
		return new GraphRequest(token, "me/friends", false, null, callback, null);
	}

	/** Makes a request that deletes the object at a Graph path. */
	public static GraphRequest a(AccessToken token, String path, Callback callback)
	{
		return new GraphRequest(token, path, true, null, null, callback);
	}

	/** Makes a request that reads a Graph path. */
	public static GraphRequest b(AccessToken token, String path, Callback callback)
	{
		return new GraphRequest(token, path, false, null, null, callback);
	}

	/** Sets the request's parameters. */
	public void a(Bundle parameters)
	{
		this.parameters = parameters;
	}

	/** Runs the request; its callback gets the response later on the main thread. */
	public void j()
	{
		ba answer;
		try
		{
			answer = new ba(FacebookSdk.answer(token, path, delete, parameters.getString("fields"), parameters.getInt("limit", 0)));
		}
		catch (FacebookException | JSONException e)
		{
			answer = new ba(null);
		}
		final ba response = answer;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject object = response.getJSONObject();
				if (objectCallback != null)
				{
					objectCallback.a(object, response);
				}
				if (arrayCallback != null)
				{
					arrayCallback.a(object == null ? null : object.optJSONArray("data"), response);
				}
				if (callback != null)
				{
					callback.a(response);
				}
			}
		});
	}
}
