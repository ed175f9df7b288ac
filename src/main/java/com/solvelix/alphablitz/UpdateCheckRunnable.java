/*
 * Posted by HockeyUpdateManager at start and on resume; it calls b_2.a with the game activity, the
 * stored appId and a new UpdateListener that keeps this runnable as its owner.
 */
package com.solvelix.alphablitz;

final class UpdateCheckRunnable implements java.lang.Runnable {
    @Override
    public void run() {
        net.hockeyapp.android.b_2.a( BBAndroidGame.getGame().getActivity(), HockeyUpdateManager.appId, new UpdateListener( this ) );
	}
}
