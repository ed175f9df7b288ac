/*
 * Append-only list of KeyedString whose live entries are the first size slots; iterator hands this
 * instance to a new ArrayIterator23.
 */
package com.solvelix.alphablitz;

class KeyedStringList
{
	KeyedString[] items = new KeyedString[0];
	int size = 0;
	
	static KeyedString empty;
	
	public final void add(KeyedString v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// Grows to size*2+10 when full.
			this.items = (KeyedString[])StringUtil.resizeArray(this.items, this.size * 2 + 10, KeyedString.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final ArrayIterator23 iterator()
	{
		return new ArrayIterator23().setSource(this);
	}
	
	public final int getSize()
	{
		return this.size;
	}
	
	public final KeyedStringList self()
	{
		return this;
	}
}
