/*
 * Append-only list of TextEntry; iterator wraps this instance in a new ArrayIterator21, and
 * getSize gives the live count.
 */
package com.solvelix.alphablitz;

class TextEntryList
{
	TextEntry[] items = new TextEntry[0];
	int size = 0;
	
	static TextEntry empty;
	
	public final TextEntryList self()
	{
		return this;
	}
	
	public final ArrayIterator21 iterator()
	{
		return new ArrayIterator21().setSource(this);
	}
	
	public final int getSize()
	{
		return this.size;
	}
	
	public final void add(TextEntry v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// A full array grows to size*2+10.
			this.items = (TextEntry[])StringUtil.resizeArray(this.items, this.size * 2 + 10, TextEntry.class);
		}
		
		this.items[this.size++] = v;
	}
}
