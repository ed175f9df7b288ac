// Stand-in for the Facebook SDK's callback manager under its shrunk name com.facebook.o (the type
// of FacebookHelper.callbackManager); the SDK can't be had here.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/** Callback manager: keeps a result handler per request code and hands activity results to it. */
public class o implements CallbackManager
{
	/** Handles the activity result of one request code. */
	public interface ResultHandler
	{
		void onResult(int resultCode, Intent data);
	}

	final Map<Integer, ResultHandler> handlers = new HashMap<Integer, ResultHandler>();

	/** Registers the handler for a request code, replacing an earlier one. */
	public void register(int requestCode, ResultHandler handler)
	{
		handlers.put(requestCode, handler);
	}

	/** Hands an activity result to the handler of its request code; false when none is registered. */
	public boolean a(int requestCode, int resultCode, Intent data)
	{
		ResultHandler handler = handlers.get(requestCode);
		if (handler == null)
		{
			return false;
		}
		handler.onResult(resultCode, data);
		return true;
	}
}
