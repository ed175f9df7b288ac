// Stand-in for the Facebook SDK's Graph JSON-array callback under its shrunk name com.facebook.aq
// (implemented by the game's FriendListCallback); the SDK can't be had here.
package com.facebook;

import org.json.JSONArray;

/** Receives the JSON array of a Graph request (null when it failed) and its response. */
public interface aq
{
	void a(JSONArray array, ba response);
}
