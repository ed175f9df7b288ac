/*
 * Growable list of Placement values: add appends and grows the backing array when it is full, size
 * counts the added values, and get reads them by index.
 */
package com.solvelix.alphablitz;

class AccessoryList
{
	Placement[] items = new Placement[0];
	int size = 0;
	
	static Placement empty;
	
	public final AccessoryList init()
	{
		return this;
	}
	
	public final void add(Placement v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// Full arrays grow to size * 2 + 10: capacity 0, 10, 30.
			this.items = (Placement[])StringUtil.resizeArray(this.items, this.size * 2 + 10, Placement.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final int size()
	{
		return this.size;
	}
	
	public final Placement get(int index)
	{
		// Bounds are checked against the backing array's capacity, not size.
		return this.items[index];
	}
}
