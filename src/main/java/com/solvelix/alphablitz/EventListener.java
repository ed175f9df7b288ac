/*
 * Callback that is handed a DataRequest through onEvent and returns nothing.
 */
package com.solvelix.alphablitz;

interface EventListener
{

	public
	void onEvent(DataRequest request);
	
}
