// Stand-in for the Kiip rewards SDK's me.kiip.sdk.Poptart (a reward popup); the SDK can't be had
// here. No Kiip server is on this machine, so the stand-in never hands one out.
package me.kiip.sdk;

/** A reward popup. */
public class Poptart
{
	/** Returns the popup's modal view, or null when it has none. */
	public Modal getModal()
	{
		return null;
	}
}
