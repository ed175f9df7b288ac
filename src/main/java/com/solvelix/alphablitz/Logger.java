/*
 * Static methods forwarding a string, with or without a flag, to the update manager; both return
 * 0.
 */
package com.solvelix.alphablitz;

class Logger
{
	public static int logWithFlag(String value, boolean flag) {
		HockeyUpdateManager.start(value, flag);
		return 0;
	}

	public static int log(String value) {
		HockeyUpdateManager.setUrlString(value);
		return 0;
    }
    
}
