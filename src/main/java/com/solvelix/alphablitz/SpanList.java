/*
 * Growable list of Span with append, index reads, removeAt and clear; only the first size slots
 * are live, and vacated slots take empty.
 */
package com.solvelix.alphablitz;

class SpanList
{
	Span[] items = new Span[0];
	int size = 0;
	
	static Span empty;
	
	public final SpanList self()
	{
		return this;
	}
	
	public final void add(Span v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (Span[])StringUtil.resizeArray(this.items, this.size * 2 + 10, Span.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final int getSize()
	{
		return this.size;
	}
	
	public final Span get(int index)
	{
		return this.items[index];
	}
	
	public final void removeAt(int ix)
	{
		// Shifts later spans left one place to keep their order; ix must be below size.
		for (int i = ix; i < this.size - 1; ++i)
		{
			this.items[i] = this.items[i + 1];
		}
		
		this.items[--this.size] = empty;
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
