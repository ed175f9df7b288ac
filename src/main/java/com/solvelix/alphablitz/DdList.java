/*
 * Keeps tiers in insertion order in an array that grows only when full; count and get read the
 * first size slots, and clear overwrites those slots with empty before size drops to zero.
 */
package com.solvelix.alphablitz;

/**
 * List of prize tiers of a tournament (Tournament.tiers).
 */
class DdList
{
	Tier[] items = new Tier[0];
	int size = 0;
	
	static Tier empty;
	
	public final DdList self()
	{
		return this;
	}
	
	public final void clear()
	{
		for (int i = 0; i < this.size; ++i)
		{
			this.items[i] = empty;
		}
		
		this.size = 0;
	}
	
	public final void add(Tier v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// Full arrays grow to size * 2 + 10.
			this.items = (Tier[])StringUtil.resizeArray(this.items, this.size * 2 + 10, Tier.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final int count()
	{
		return this.size;
	}
	
	/**
	 * The index must be below count; the array itself may be longer.
	 */
	public final Tier get(int index)
	{
		return this.items[index];
	}
}
