/*
 * Stops the program by throwing a freshly built FatalError.
 */
package com.solvelix.alphablitz;

class Faults {
	public static void raise() {
		throw new FatalError().build();
	}
}
