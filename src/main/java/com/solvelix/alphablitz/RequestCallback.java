/*
 * Tells the caller a PendingRequest's outcome, with a success flag, a key and response text.
 */
package com.solvelix.alphablitz;

interface RequestCallback {

	public int onRequestComplete(PendingRequest req, boolean successFlag, String keyVal, String msg);
}
