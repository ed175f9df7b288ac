package com.solvelix.alphablitz;

/**
 * List of RefCounters released when a CachedResource finishes loading.
 */
class RefCounterList
{
	RefCounter[] items = new RefCounter[0];
	int size = 0;
	
	static RefCounter empty;
	
	public final int count()
	{
		return this.size;
	}
	
	public final RefCounter get(int index)
	{
		return this.items[index];
	}
}
