/*
 * Callback that receives a Visitable result and a details string.
 */
package com.solvelix.alphablitz;

interface ResultCallback
{
	public
	void onResult(Visitable result, String details);
	
}
