/*
 * Forwards requests to GameMain and returns 0.
 */
package com.solvelix.alphablitz;

class MainBridge {
	public static int setTrack(int level) {
		GameMain.setPendingTrack(level);
		return 0;
	}

	public static int sendText(String what) {
		GameMain.sendText(what);
		return 0;
	}

	public static int requestRestart(boolean force) {
		// The restart flag is only ever set here, never cleared.
		if (force) {
			GameMain.pendingRestart = true;
		}
		return 0;
	}
}
