/*
 * Registers a lifecycle extension that posts an update check to the UI thread, plus a second call
 * when autoShowUpdate is set, both at start and on every resume. Settings live in static fields
 * that the posted runnables and the update listener read only when they run.
 */
package com.solvelix.alphablitz;

class HockeyUpdateManager extends ActivityExtension {

	static String appId = "";
	static String urlString = "";
	static String secret = "";
	static boolean autoShowUpdate = false;
	
	private static HockeyUpdateManager instance = null;
	
	/**
	 * Stores the settings before registering and posting anything, because the runnables read
	 * appId and autoShowUpdate when they execute.
	 */
	static public void start(String appId, boolean autoShowUpdate) {
		HockeyUpdateManager.appId = appId;
		HockeyUpdateManager.autoShowUpdate = autoShowUpdate;

		HockeyUpdateManager.instance  = new HockeyUpdateManager();
		BBAndroidGame.getGame().addExtension( HockeyUpdateManager.instance );
		HockeyUpdateManager.checkForUpdate();
		HockeyUpdateManager.checkForUpdateIfAutoShow();
	}

	static public void setUrlString(String url) {
		HockeyUpdateManager.urlString = url;
	}

	@Override
	public void onResume() {
		HockeyUpdateManager.checkForUpdate();
		HockeyUpdateManager.checkForUpdateIfAutoShow();
	}

	static public void checkForUpdate() {
		final UpdateCheckRunnable myRunnable = new UpdateCheckRunnable();
		BBAndroidGame.getGame().getActivity().runOnUiThread( myRunnable );
	}

	/**
	 * Posts ShowCrashesRunnable only when autoShowUpdate was set to true at start.
	 */
	static public void checkForUpdateIfAutoShow() {
		if ( HockeyUpdateManager.autoShowUpdate ) {
			final ShowCrashesRunnable myRunnable = new ShowCrashesRunnable();
			BBAndroidGame.getGame().getActivity().runOnUiThread( myRunnable );
		}
	}

}
