/*
 * Growable list of TextConfig with append, index reads, order-keeping removeAt and pop from the
 * end; removeAt and pop write empty into the slot they free.
 */
package com.solvelix.alphablitz;

class TextConfigList
{
	TextConfig[] items = new TextConfig[0];
	int size = 0;
	
	static TextConfig empty;
	
	public final int getSize()
	{
		return this.size;
	}
	
	public final TextConfig get(int index)
	{
		return this.items[index];
	}
	
	public final void add(TextConfig v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (TextConfig[])StringUtil.resizeArray(this.items, this.size * 2 + 10, TextConfig.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final void removeAt(int ix)
	{
		// Example: size 3, removeAt(0) moves slots 1 and 2 down one place and blanks slot 2,
		// leaving size 2.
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
	
	public final TextConfig pop()
	{
		TextConfig v = this.items[--this.size];
		this.items[this.size] = empty;
		return v;
	}
	
	public final TextConfigList self()
	{
		return this;
	}
}
