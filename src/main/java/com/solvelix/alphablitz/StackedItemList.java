/*
 * Growable list of StackedItem used by index and as a stack: add pushes, pop takes the last item,
 * and clear blanks every live slot with empty.
 */
package com.solvelix.alphablitz;

class StackedItemList
{
	StackedItem[] items = new StackedItem[0];
	int size = 0;
	
	static StackedItem empty;
	
	public final StackedItemList self()
	{
		return this;
	}
	
	public final boolean isEmpty()
	{
		return (this.size == 0);
	}
	
	public final StackedItem pop()
	{
		// Requires size > 0; on an empty list, size becomes -1 before the access throws.
		StackedItem v = this.items[--this.size];
		this.items[this.size] = empty;
		return v;
	}
	
	public final void add(StackedItem v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (StackedItem[])StringUtil.resizeArray(this.items, this.size * 2 + 10, StackedItem.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final int getSize()
	{
		return this.size;
	}
	
	public final StackedItem get(int index)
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
}
