// Stand-in for the HockeyApp SDK's update manager listener under its shrunk name
// net.hockeyapp.android.i, extended by the game's UpdateListener; the SDK can't be had here.
package net.hockeyapp.android;

/** Settings the update check asks its listener for. */
public abstract class i
{
	/** Returns whether the update check may run. */
	public abstract boolean a();

	/** Returns the update server's URL. */
	public abstract String b();

	/** Returns the app's secret. */
	public abstract String c();
}
