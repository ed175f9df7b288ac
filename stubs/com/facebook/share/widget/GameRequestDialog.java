// Stand-in for the Facebook SDK's com.facebook.share.widget.GameRequestDialog and its Result; the
// SDK can't be had here. There is no Facebook account on this machine, so a request can't be sent:
// the registered callback gets, through the callback manager, onError.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.o;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

/** The dialog that sends a game request to friends. */
public class GameRequestDialog
{
	/** The request code of the dialog's result. */
	static final int REQUEST_CODE = 64213;

	/** The callback manager of the last registered callback. */
	static o callbackManager = null;

	final Activity activity;

	/** Makes a dialog over the activity. */
	public GameRequestDialog(Activity activity)
	{
		this.activity = activity;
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
				if (error != null)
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
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				manager.a(REQUEST_CODE, Activity.RESULT_CANCELED, new Intent().putExtra("error", "no Facebook account on this device"));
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
