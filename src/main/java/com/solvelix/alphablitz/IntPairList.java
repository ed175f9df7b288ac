/*
 * Append-only growable array of IntPair values, where size counts the filled slots at the front of
 * items.
 */
package com.solvelix.alphablitz;

/**
 * List of IntPairs (Account.protoList: item id and type).
 */
class IntPairList
{
	IntPair[] items = new IntPair[0];
	int size = 0;
	
	static IntPair empty;
	
	public final void add(IntPair v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// When full, capacity grows from 0 to 10, then 30, then 70.
			this.items = (IntPair[])StringUtil.resizeArray(this.items, this.size * 2 + 10, IntPair.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final int size()
	{
		return this.size;
	}
	
	public final IntPair get(int index)
	{
		return this.items[index];
	}
}
