/*
 * Read-only view of a FailureCallback array whose fields start as null and zero, so get needs
 * items to be set and index to be below size.
 */
package com.solvelix.alphablitz;

class FailureCallbackList
{
	FailureCallback[] items;
	int size;
	
	static FailureCallback empty;
	
	public final int getSize()
	{
		return this.size;
	}
	
	public final FailureCallback get(int index)
	{
		return this.items[index];
	}
}
