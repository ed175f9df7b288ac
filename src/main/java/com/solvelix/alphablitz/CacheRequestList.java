/*
 * Keeps a CacheRequest array and a count, both starting empty; self returns the instance.
 */
package com.solvelix.alphablitz;

class CacheRequestList
{
	CacheRequest[] items = new CacheRequest[0];
	int size = 0;
	
	public final CacheRequestList self()
	{
		return this;
	}
}
