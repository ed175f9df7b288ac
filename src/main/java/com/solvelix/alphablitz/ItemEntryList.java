/*
 * Keeps ItemEntry records in an array, and only the first size slots hold entries.
 */
package com.solvelix.alphablitz;

/**
 * List of ItemEntry records (ItemList.list).
 */
class ItemEntryList
{
	ItemEntry[] items = new ItemEntry[0];
	int size = 0;
	
	static ItemEntry empty;
	
	public final int size()
	{
		return this.size;
	}
	
	/**
	 * Callers should pass an index from 0 up to size minus one.
	 */
	public final ItemEntry get(int index)
	{
		return this.items[index];
	}
}
