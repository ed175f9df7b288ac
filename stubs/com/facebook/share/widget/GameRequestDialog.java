// Stand-in for the Facebook SDK's com.facebook.share.widget.GameRequestDialog and its Result; the
// SDK can't be had here. With no Facebook account on this machine a request can't be sent: the
// registered callback gets, through the callback manager, onError. When a test signed an account in
// (FacebookSdk.signInForTest) and the app is logged in to it, the request goes to every friend the
// dialog offers (those not using the app, with the APP_NON_USERS filter) and onSuccess gets its id
// and recipients.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.o;
import com.facebook.share.model.GameRequestContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The dialog that sends a game request to friends. */
public class GameRequestDialog
{
	/** The request code of the dialog's result. */
	static final int REQUEST_CODE = 64213;

	/** The callback manager of the last registered callback. */
	static o callbackManager = null;

	/** Makes a dialog over the activity. */
	public GameRequestDialog(Activity activity)
	{
	}

	/** Registers the callback that gets the result of each request sent from a dialog. */
	public void registerCallback(CallbackManager manager, final FacebookCallback<Result> callback)
	{
		callbackManager = (o) manager;
		callbackManager.register(REQUEST_CODE, new o.ResultHandler()
		{
			@Override
			public void onResult(int resultCode, Intent data)
			{
				String error = (data != null) ? data.getStringExtra("error") : null;
				if (resultCode == Activity.RESULT_OK && data != null)
				{
					callback.onSuccess(new Result(data.getStringExtra("request"), data.getStringArrayListExtra("to")));
				}
				else if (error != null)
				{
					callback.onError(new FacebookException(error));
				}
				else if (resultCode == Activity.RESULT_CANCELED)
				{
					callback.onCancel();
				}
				else
				{
					callback.onError(new FacebookException("no request result"));
				}
			}
		});
	}

	/** Shows the dialog for the content; the result comes later on the main thread. */
	public static void show(Activity activity, GameRequestContent content)
	{
		final o manager = callbackManager;
		if (manager == null)
		{
			return;
		}
		final Intent result = new Intent();
		try
		{
			JSONObject sent = FacebookSdk.sendGameRequest(content.getFilters() == GameRequestContent.Filters.APP_NON_USERS);
			if (sent != null)
			{
				ArrayList<String> to = new ArrayList<String>();
				for (int i = 0; i < sent.getJSONArray("to").length(); i++)
				{
					to.add(sent.getJSONArray("to").getString(i));
				}
				result.putExtra("request", sent.getString("request")).putStringArrayListExtra("to", to);
			}
		}
		catch (JSONException e)
		{
			result.putExtra("error", e.toString());
		}
		final boolean sentOk = result.hasExtra("request");
		if (!sentOk && !result.hasExtra("error"))
		{
			result.putExtra("error", "no Facebook account on this device");
		}
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				manager.a(REQUEST_CODE, sentOk ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
			}
		});
	}

	/** The result of a sent request. */
	public static final class Result
	{
		final String requestId;
		final List<String> requestRecipients;

		Result(String requestId, List<String> requestRecipients)
		{
			this.requestId = requestId;
			this.requestRecipients = requestRecipients;
		}

		/** Returns the id of the sent request. */
		public String getRequestId()
		{
			return requestId;
		}

		/** Returns the ids of the people the request was sent to. */
		public List<String> getRequestRecipients()
		{
			return requestRecipients;
		}
	}
}
