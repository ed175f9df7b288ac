// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (SDK set-up); the SDK can't be had
// here. It accepts the settings it is given. There is no Facebook service on this machine: no
// account is signed in, so logins cancel and Graph requests fail. Test hook (no main code calls
// it): signInForTest puts an account (id, name, token) on the machine, addFriendForTest and
// addAppRequestForTest give it friends and pending app requests, and signOutForTest takes it away.
// While it is there, a login succeeds with its token, the Graph requests (me, me/friends,
// me/apprequests, deleting a request) answer from it, a game request goes to its friends, and the
// game-server stand-in gives its picture.
package com.facebook;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The SDK's set-up, and the account a test signed in. */
public final class FacebookSdk
{
	/** The signed-in account as a Graph user object (id, name, first_name, last_name), or null. */
	static JSONObject account = null;
	/** The signed-in account's access token. */
	static String accountToken = "";
	/** Its friends, as Graph user objects plus "installed" when the friend uses the app. */
	static final List<JSONObject> friends = new ArrayList<JSONObject>();
	/** The app requests sent to it and not deleted yet, as Graph app request objects. */
	static final List<JSONObject> appRequests = new ArrayList<JSONObject>();
	/** The game requests it sent, as "request id:recipient,recipient". */
	static final List<String> sentRequests = new ArrayList<String>();
	/** How many game requests it sent (the last request id's number). */
	static int nextRequest = 0;

	private FacebookSdk()
	{
	}

	/** Turns debug logging on or off; there is no log here to turn on. */
	public static void setIsDebugEnabled(boolean enabled)
	{
	}

	/** Initializes the SDK with the application context; there is nothing to set up here. */
	public static void sdkInitialize(Context context)
	{
	}

	/** Test hook: signs in an account with no friends and no app requests. No main code calls it. */
	public static synchronized void signInForTest(String id, String name, String token) throws JSONException
	{
		account = user(id, name);
		accountToken = token;
		friends.clear();
		appRequests.clear();
		sentRequests.clear();
		nextRequest = 0;
	}

	/** A Graph user object: id, name, and first_name and last_name split off the name at its first space. */
	static JSONObject user(String id, String name) throws JSONException
	{
		int space = name.indexOf(' ');
		return new JSONObject().put("id", id).put("name", name).put("first_name", space < 0 ? name : name.substring(0, space)).put("last_name", space < 0 ? "" : name.substring(space + 1));
	}

	/** Test hook: adds a friend to the signed-in account; usesApp when the friend plays the game too. */
	public static synchronized void addFriendForTest(String id, String name, boolean usesApp) throws JSONException
	{
		friends.add(user(id, name).put("installed", usesApp));
	}

	/** Test hook: an app request that fromId (fromName) sent to the signed-in account, waiting for it. */
	public static synchronized void addAppRequestForTest(String requestId, String fromId, String fromName, String message) throws JSONException
	{
		JSONObject from = new JSONObject().put("id", fromId).put("name", fromName);
		appRequests.add(new JSONObject().put("id", requestId).put("from", from).put("message", message).put("created_time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date())));
	}

	/** Test hook: the ids of the app requests still waiting for the signed-in account. */
	public static synchronized List<String> appRequestsForTest()
	{
		List<String> ids = new ArrayList<String>();
		for (JSONObject r : appRequests)
		{
			ids.add(r.optString("id"));
		}
		return ids;
	}

	/** Test hook: the game requests the account sent, as "request id:recipient,recipient". */
	public static synchronized List<String> sentRequestsForTest()
	{
		return new ArrayList<String>(sentRequests);
	}

	/** Test hook: takes the account away and logs the app out. */
	public static synchronized void signOutForTest()
	{
		account = null;
		accountToken = "";
		friends.clear();
		appRequests.clear();
		sentRequests.clear();
		nextRequest = 0;
		AccessToken.current = null;
	}

	/** Used by the login stand-in: makes the signed-in account's token current; false when there is none. */
	public static synchronized boolean logIn()
	{
		if (account == null)
		{
			return false;
		}
		AccessToken.current = new AccessToken(accountToken);
		return true;
	}

	/** Used by the login stand-in: logs the app out (no current token). */
	public static synchronized void logOut()
	{
		AccessToken.current = null;
	}

	/** Used by the game-server stand-in: whether id is the signed-in account's. */
	public static synchronized boolean isSignedIn(String id)
	{
		return account != null && account.optString("id").equals(id);
	}

	/** Whether token is the signed-in account's. */
	static boolean valid(AccessToken token)
	{
		return account != null && token != null && token.token.equals(accountToken);
	}

	/**
	 * Used by the game request dialog stand-in: sends a request from the logged-in account to each
	 * of its friends (only those who don't use the app when nonUsersOnly), as a user picking all
	 * the dialog offers. Returns {"request": id, "to": [ids]}, or null when nobody is logged in.
	 */
	public static synchronized JSONObject sendGameRequest(boolean nonUsersOnly) throws JSONException
	{
		if (!valid(AccessToken.current))
		{
			return null;
		}
		JSONArray to = new JSONArray();
		StringBuilder sent = new StringBuilder();
		for (JSONObject f : friends)
		{
			if (!nonUsersOnly || !f.optBoolean("installed"))
			{
				to.put(f.getString("id"));
				sent.append(sent.length() == 0 ? "" : ",").append(f.getString("id"));
			}
		}
		nextRequest++;
		String id = "r" + nextRequest;
		sentRequests.add(id + ":" + sent);
		return new JSONObject().put("request", id).put("to", to);
	}

	/**
	 * Answers a Graph request of the logged-in account: "me" and "me/friends" (the friends who use
	 * the app, at most limit) with the asked fields, "me/apprequests" with the waiting requests, and
	 * delete a request by its id. Throws with the reason when it can't be answered.
	 */
	static synchronized JSONObject answer(AccessToken token, String path, boolean delete, String fields, int limit) throws JSONException
	{
		if (!valid(token))
		{
			throw new FacebookException("invalid access token for " + path);
		}
		if (delete)
		{
			for (int i = 0; i < appRequests.size(); i++)
			{
				if (appRequests.get(i).optString("id").equals(path))
				{
					appRequests.remove(i);
					return new JSONObject().put("success", true);
				}
			}
			throw new FacebookException("no object " + path);
		}
		if (path.equals("me"))
		{
			return pick(account, fields);
		}
		JSONArray data = new JSONArray();
		if (path.equals("me/friends"))
		{
			for (JSONObject f : friends)
			{
				if (f.optBoolean("installed") && (limit <= 0 || data.length() < limit))
				{
					data.put(pick(f, fields));
				}
			}
		}
		else if (path.equals("me/apprequests"))
		{
			for (JSONObject r : appRequests)
			{
				data.put(new JSONObject(r.toString()));
			}
		}
		else
		{
			throw new FacebookException("unknown path " + path);
		}
		return new JSONObject().put("data", data);
	}

	/** The id and the fields of user that are asked for ("a,b.width(50)" asks a and b; empty asks the name). */
	static JSONObject pick(JSONObject user, String fields) throws JSONException
	{
		JSONObject picked = new JSONObject().put("id", user.get("id"));
		for (String f : (fields == null || fields.isEmpty() ? "name" : fields).split(","))
		{
			String name = f.contains(".") ? f.substring(0, f.indexOf('.')) : f;
			if (user.has(name) && !name.equals("installed"))
			{
				picked.put(name, user.get(name));
			}
		}
		return picked;
	}
}
