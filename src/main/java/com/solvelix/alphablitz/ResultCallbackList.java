/*
 * Keeps ResultCallbacks in a backing array whose first size slots are in use; count and get read
 * them by position.
 */
package com.solvelix.alphablitz;

/**
 * List of ResultCallbacks notified by CachedResource.onResult.
 */
class ResultCallbackList
{
	ResultCallback[] items = new ResultCallback[0];
	int size = 0;
	
	static ResultCallback empty;
	
	public final int count()
	{
		return this.size;
	}
	
	public final ResultCallback get(int index)
	{
		return this.items[index];
	}
}
