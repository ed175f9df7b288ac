/*
 * Callback that receives a DataBuffer together with a details string.
 */
package com.solvelix.alphablitz;

interface CompletionCallback
{
	public void onComplete(DataBuffer buf, String details);
}
