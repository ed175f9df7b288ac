/*
 * Ordered list of PowerDef with append, positional insert, removeAt, pop and clear; the first size
 * slots are live, and vacated slots are set to empty.
 */
package com.solvelix.alphablitz;

class PowerDefList
{
	PowerDef[] items = new PowerDef[0];
	int size = 0;
	
	static PowerDef empty;
	
	public final PowerDefList self()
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
	
	public final void add(PowerDef v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (PowerDef[])StringUtil.resizeArray(this.items, this.size * 2 + 10, PowerDef.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final int getSize()
	{
		return this.size;
	}
	
	public final PowerDef get(int index)
	{
		return this.items[index];
	}
	
	public final PowerDef pop()
	{
		PowerDef v = this.items[--this.size];
		this.items[this.size] = empty;
		return v;
	}
	
	public final void removeAt(int ix)
	{
		// Example: size 4, removeAt(1) moves slots 2 and 3 down to 1 and 2, then blanks slot 3,
		// leaving size 3.
		for (int i = ix; i < this.size - 1; ++i)
		{
			this.items[i] = this.items[i + 1];
		}
		
		this.items[--this.size] = empty;
	}
	
	public final ArrayIterator17 iterator()
	{
		return new ArrayIterator17().setSource(this);
	}
	
	public final void insert(int ix, PowerDef v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (PowerDef[])StringUtil.resizeArray(this.items, this.size * 2 + 10, PowerDef.class);
		}
		
		// The growth step runs first so that slot size exists. Example: size 3, insert(1, v) moves
		// slot 2 to 3 and slot 1 to 2, then writes v at 1. ix must be from 0 to size.
		for (int i = this.size; i > ix; --i)
		{
			this.items[i] = this.items[i - 1];
		}
		
		this.items[ix] = v;
		++this.size;
	}
}
