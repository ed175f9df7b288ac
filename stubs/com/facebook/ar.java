// Stand-in for the Facebook SDK's Graph JSON-object callback under its shrunk name com.facebook.ar
// (implemented by the game's ProfileCallback); the SDK can't be had here.
package com.facebook;

import org.json.JSONObject;

/** Receives the JSON object of a Graph request (null when it failed) and its response. */
public interface ar
{
	void a(JSONObject object, ba response);
}
