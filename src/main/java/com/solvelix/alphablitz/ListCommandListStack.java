/*
 * LIFO stack of ListCommandList: push appends and grows the array to size*2+10 when full, and pop
 * returns the most recent entry and blanks its slot with empty.
 */
package com.solvelix.alphablitz;

class ListCommandListStack
{
	ListCommandList[] items = new ListCommandList[0];
	int size = 0;
	
	static ListCommandList empty;
	
	public final ListCommandListStack self()
	{
		return this;
	}
	
	public final boolean isEmpty()
	{
		return (this.size == 0);
	}
	
	public final ListCommandList pop()
	{
		// Check isEmpty first, because popping an empty stack throws.
		ListCommandList v = this.items[--this.size];
		this.items[this.size] = empty;
		return v;
	}
	
	public final void push(ListCommandList v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (ListCommandList[])StringUtil.resizeArray(this.items, this.size * 2 + 10, ListCommandList.class);
		}
		
		this.items[this.size++] = v;
	}
}
