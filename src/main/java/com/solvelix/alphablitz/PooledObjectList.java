/*
 * Stack of PooledObject with add, pop from the end and clear; each slot that pop or clear vacates
 * is overwritten with empty.
 */
package com.solvelix.alphablitz;

class PooledObjectList
{
	PooledObject[] items = new PooledObject[0];
	int size = 0;
	
	static PooledObject empty;
	
	public final PooledObjectList self()
	{
		return this;
	}
	
	public final int getSize()
	{
		return this.size;
	}
	
	public final PooledObject pop()
	{
		// Requires size > 0; popping an empty list throws.
		PooledObject v = this.items[--this.size];
		this.items[this.size] = empty;
		return v;
	}
	
	public final void add(PooledObject v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (PooledObject[])StringUtil.resizeArray(this.items, this.size * 2 + 10, PooledObject.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final void clear()
	{
		for (int i = 0; i < this.size; ++i)
		{
			this.items[i] = empty;
		}
		
		this.size = 0;
	}
}
