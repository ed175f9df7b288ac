// Stand-in for the Adjust SDK's attribution under its shrunk name com.adjust.sdk.l; the SDK can't
// be had here. Field meanings as AdjustAttributionListener reads them.
package com.adjust.sdk;

/** The install attribution. */
public class l
{
	/** Creative. */
	public String a = null;
	/** Ad group. */
	public String b = null;
	/** Tracker token. */
	public String c = null;
	/** Tracker name. */
	public String d = null;
	/** Network. */
	public String e = null;
	/** Campaign. */
	public String f = null;
}
