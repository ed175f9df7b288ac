/*
 * Holds PoolItem entries that are popped from the end; pop needs size > 0 and blanks the freed
 * slot.
 */
package com.solvelix.alphablitz;

class PoolItemList
{
	PoolItem[] items = new PoolItem[0];
	int size = 0;
	
	static PoolItem empty;
	
	public final int getSize()
	{
		return this.size;
	}
	
	public final PoolItem pop()
	{
		PoolItem v = this.items[--this.size];
		this.items[this.size] = empty;
		return v;
	}
	
	public final PoolItemList self()
	{
		return this;
	}
}
