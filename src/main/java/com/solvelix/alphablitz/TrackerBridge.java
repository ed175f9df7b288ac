/*
 * Forwards an event to Tracker only when mode is true; it returns 0 either way.
 */
package com.solvelix.alphablitz;

class TrackerBridge {
	public static int track(String category, String action, String label, String itemName, String detail, String extra, boolean mode) {
		if (mode) {
			Tracker.track(category, action, label, itemName, detail, extra, mode);
		}
		return 0;
	}
}
