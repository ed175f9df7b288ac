/*
 * Array-backed list: add appends and grows the array when it is full, removeAt closes the gap by
 * shifting later items down, and size, get and isEmpty read only the first size slots.
 */
package com.solvelix.alphablitz;

/**
 * Growable list of CounterTile: the pending counter updates of a SceneNode.
 */
class CounterTileList
{
	CounterTile[] items = new CounterTile[0];
	int size = 0;
	
	static CounterTile empty;
	
	public final CounterTileList self()
	{
		return this;
	}
	
	/**
	 * Number of tiles held.
	 */
	public final int size()
	{
		return this.size;
	}
	
	public final CounterTile get(int index)
	{
		return this.items[index];
	}
	
	public final void add(CounterTile v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// The new capacity is size*2+10, so starting from the empty array it runs 10, 30, 70.
			this.items = (CounterTile[])StringUtil.resizeArray(this.items, this.size * 2 + 10, CounterTile.class);
		}
		
		this.items[this.size++] = v;
	}
	
	/**
	 * ix must be below size; on an empty list the decrement reaches -1 and the store throws.
	 */
	public final void removeAt(int ix)
	{
		for (int i = ix; i < this.size - 1; ++i)
		{
			this.items[i] = this.items[i + 1];
		}
		
		this.items[--this.size] = empty;
	}
	
	public final boolean isEmpty()
	{
		return (this.size == 0);
	}
}
