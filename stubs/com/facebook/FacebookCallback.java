// Stand-in for the Facebook SDK's com.facebook.FacebookCallback (the result callback of login and
// dialogs); the SDK can't be had here.
package com.facebook;

/** Receives the outcome of a Facebook login or dialog. */
public interface FacebookCallback<T>
{
	/** Called when the operation succeeded. */
	void onSuccess(T result);

	/** Called when the operation was cancelled. */
	void onCancel();

	/** Called when the operation failed. */
	void onError(FacebookException error);
}
