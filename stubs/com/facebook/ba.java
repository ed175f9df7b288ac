// Stand-in for the Facebook SDK's Graph response under its shrunk name com.facebook.ba; the SDK
// can't be had here.
package com.facebook;

import org.json.JSONObject;

/** The response to a Graph request: its JSON object, or none when the request failed. */
public class ba
{
	final JSONObject jsonObject;

	ba(JSONObject jsonObject)
	{
		this.jsonObject = jsonObject;
	}

	/** Returns the response's JSON object, or null when the request failed. */
	public JSONObject getJSONObject()
	{
		return jsonObject;
	}
}
