/*
 * Callback that is given the AsyncLoader involved and a details string.
 */
package com.solvelix.alphablitz;

interface FailureCallback {

	public void onFailure(AsyncLoader loader, String details);
}
