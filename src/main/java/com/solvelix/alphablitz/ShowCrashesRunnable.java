/*
 * Posted by HockeyUpdateManager.checkForUpdateIfAutoShow; on the UI thread it calls ar.a with the
 * game activity and the stored appId.
 */
package com.solvelix.alphablitz;

final class ShowCrashesRunnable implements java.lang.Runnable {
	@Override
	public void run() {
		net.hockeyapp.android.ar.a( BBAndroidGame.getGame().getActivity(), HockeyUpdateManager.appId );
	}
}
