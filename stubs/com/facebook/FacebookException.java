// Stand-in for the Facebook SDK's com.facebook.FacebookException (the error passed to
// FacebookCallback.onError); the SDK can't be had here.
package com.facebook;

/** An error reported by the Facebook stand-in. */
public class FacebookException extends RuntimeException
{
	/** Makes an error with the given message. */
	public FacebookException(String message)
	{
		super(message);
	}
}
