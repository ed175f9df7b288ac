/*
 * Growable String list: add appends, pop and removeFirst take from either end, removeAt shifts
 * later strings left, and toArray returns the live strings in a separate array sized to size.
 */
package com.solvelix.alphablitz;

class StringList
{
	String[] items = StringUtil.emptyStringArray;
	int size = 0;
	
	static String empty;
	
	public final void add(String v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// Grows through StringUtil.resizeStrings to size*2+10, starting from
			// StringUtil.emptyStringArray.
			this.items = StringUtil.resizeStrings(this.items, this.size * 2 + 10);
		}
		
		this.items[this.size++] = v;
	}
	
	public final String[] toArray()
	{
		// Asks newStringArray for size slots and fills them in order from items.
		String[] r = StringUtil.newStringArray(this.size);
		
		for (int i = 0; i < this.size; ++i)
		{
			r[i] = this.items[i];
		}
		
		return r;
	}
	
	public final void clear()
	{
		for (int i = 0; i < this.size; ++i)
		{
			this.items[i] = empty;
		}
		
		this.size = 0;
	}
	
	public final String get(int index)
	{
		return this.items[index];
	}
	
	public final int getSize()
	{
		return this.size;
	}
	
	public final void removeAt(int ix)
	{
		// Example: [a,b,c] with removeAt(0) gives [b,c], and the old last slot is set to empty.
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
	
	public final String pop()
	{
		String v = this.items[--this.size];
		this.items[this.size] = empty;
		return v;
	}
	
	public final StringList self()
	{
		return this;
	}
	
	/**
	 * Removes and returns the first string; later strings shift down one place. Requires size > 0.
	 */
	public final String removeFirst()
	{
		String v = this.items[0];
		this.removeAt(0);
		return v;
	}
}
