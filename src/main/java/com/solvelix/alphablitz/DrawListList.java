/*
 * LIFO store of DrawList: add pushes onto the end and grows the array when it is full, and pop
 * takes back the last entry and blanks its slot.
 */
package com.solvelix.alphablitz;

class DrawListList
{
	DrawList[] items = new DrawList[0];
	int size = 0;
	
	static DrawList empty;
	
	public final DrawListList self()
	{
		return this;
	}
	
	public final boolean isEmpty()
	{
		return (this.size == 0);
	}
	
	public final DrawList pop()
	{
		// Requires size > 0; on an empty list the index is -1 and the access throws.
		DrawList v = this.items[--this.size];
		this.items[this.size] = empty;
		return v;
	}
	
	public final void add(DrawList v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (DrawList[])StringUtil.resizeArray(this.items, this.size * 2 + 10, DrawList.class);
		}
		
		this.items[this.size++] = v;
	}
}
