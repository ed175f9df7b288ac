/*
 * Stack of PoolEntry: add pushes at the end and grows the array to size*2+10 when full, and pop
 * hands back the last entry and blanks its slot with empty.
 */
package com.solvelix.alphablitz;

class PoolEntryList
{
	PoolEntry[] items = new PoolEntry[0];
	int size = 0;
	
	static PoolEntry empty;
	
	public final PoolEntryList self()
	{
		return this;
	}
	
	public final void add(PoolEntry v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (PoolEntry[])StringUtil.resizeArray(this.items, this.size * 2 + 10, PoolEntry.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final int getSize()
	{
		return this.size;
	}
	
	public final PoolEntry pop()
	{
		PoolEntry v = this.items[--this.size];
		this.items[this.size] = empty;
		return v;
	}
}
