/*
 * Growable list of ListCommand that is read by index and also used as a stack. add pushes at the
 * end, pop removes from the end, and clear blanks every live slot and resets size.
 */
package com.solvelix.alphablitz;

class ListCommandList
{
	ListCommand[] items = new ListCommand[0];
	int size = 0;
	
	static ListCommand empty;
	
	public final ListCommandList self()
	{
		return this;
	}
	
	public final int getSize()
	{
		return this.size;
	}
	
	public final ListCommand pop()
	{
		// Requires size > 0; on an empty list, size becomes -1 before the access throws.
		ListCommand v = this.items[--this.size];
		this.items[this.size] = empty;
		return v;
	}
	
	public final void add(ListCommand v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (ListCommand[])StringUtil.resizeArray(this.items, this.size * 2 + 10, ListCommand.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final ListCommand get(int index)
	{
		return this.items[index];
	}
	
	public final void clear()
	{
		for (int i = 0; i < this.size; ++i)
		{
			this.items[i] = empty;
		}
		
		this.size = 0;
	}
	
	public final boolean isEmpty()
	{
		return (this.size == 0);
	}
}
