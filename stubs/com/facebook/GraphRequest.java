// Stand-in for the Facebook SDK's com.facebook.GraphRequest, with the shrunk member names the game
// calls: a(token, callback) for /me and /me/friends, a(token, path, callback) for a path,
// b(token, path, callback) for a second path request, a(Bundle) to set parameters and j() to run
// it; the SDK can't be had here. There is no Graph server on this machine, so every request
// answers, on the main thread, with an error response.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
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
	final ar objectCallback;
	final aq arrayCallback;
	final Callback callback;
	Bundle parameters = new Bundle();

	GraphRequest(AccessToken token, String path, ar objectCallback, aq arrayCallback, Callback callback)
	{
		this.token = token;
		this.path = path;
		this.objectCallback = objectCallback;
		this.arrayCallback = arrayCallback;
		this.callback = callback;
	}

	/** Makes a request for the logged-in user's own profile ("me"). */
	public static GraphRequest a(AccessToken token, ar callback)
	{
		return new GraphRequest(token, "me", callback, null, null);
	}

	/** Makes a request for the logged-in user's friends ("me/friends"). */
	public static GraphRequest a(AccessToken token, aq callback)
	{
		return new GraphRequest(token, "me/friends", null, callback, null);
	}

	/** Makes a request for a Graph path. */
	public static GraphRequest a(AccessToken token, String path, Callback callback)
	{
		return new GraphRequest(token, path, null, null, callback);
	}

	/** Makes a second kind of request for a Graph path, answered like a(token, path, callback). */
	public static GraphRequest b(AccessToken token, String path, Callback callback)
	{
		return new GraphRequest(token, path, null, null, callback);
	}

	/** Sets the request's parameters. */
	public void a(Bundle parameters)
	{
		this.parameters = parameters;
	}

	/** Runs the request; its callback gets the response later on the main thread. */
	public void j()
	{
		final ba response = new ba(null, new FacebookException("no Graph server for " + path));
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (objectCallback != null)
				{
					objectCallback.a((JSONObject) null, response);
				}
				if (arrayCallback != null)
				{
					arrayCallback.a((JSONArray) null, response);
				}
				if (callback != null)
				{
					callback.a(response);
				}
			}
		});
	}
}
