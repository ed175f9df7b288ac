// Stand-in for the Facebook SDK's Graph response under its shrunk name com.facebook.ba; the SDK
// can't be had here.
package com.facebook;

import org.json.JSONObject;

/** The response to a Graph request: its JSON object, or the error that stopped it. */
public class ba
{
	final JSONObject jsonObject;
	final FacebookException error;

	ba(JSONObject jsonObject, FacebookException error)
	{
		this.jsonObject = jsonObject;
		this.error = error;
	}

	/** Returns the response's JSON object, or null when the request failed. */
	public JSONObject getJSONObject()
	{
		return jsonObject;
	}

	/** Returns the error that stopped the request, or null when it succeeded. */
	public FacebookException getError()
	{
		return error;
	}
}
