// Stand-in for the Adjust SDK's attribution listener under its shrunk name com.adjust.sdk.ac,
// implemented by the game's AdjustAttributionListener; the SDK can't be had here.
package com.adjust.sdk;

/** Receives the install attribution. */
public interface ac
{
	void a(l attribution);
}
