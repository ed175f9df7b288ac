/*
 * Accepts a level string, ignores it and always returns 0.
 */
package com.solvelix.alphablitz;

class NoOpBridge {
	public static int accept(String level) {
		return 0;
	}
}
