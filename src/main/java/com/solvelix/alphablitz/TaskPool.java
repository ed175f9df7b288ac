/*
 * Last-in, first-out stack of LoadTask2 objects in a growable array; push adds on top, and pop
 * returns the newest one.
 */
package com.solvelix.alphablitz;

/**
 * Stack of free LoadTask2 objects (LoadTask2.pool).
 */
class TaskPool
{
	LoadTask2[] items = new LoadTask2[0];
	int size = 0;
	
	static LoadTask2 empty;
	
	public final boolean isEmpty()
	{
		return (this.size == 0);
	}
	
	public final LoadTask2 pop()
	{
		// Requires isEmpty() to be false, because at size 0 the index becomes -1.
		LoadTask2 v = this.items[--this.size];
		this.items[this.size] = empty;
		return v;
	}
	
	public final void push(LoadTask2 v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (LoadTask2[])StringUtil.resizeArray(this.items, this.size * 2 + 10, LoadTask2.class);
		}
		
		this.items[this.size++] = v;
	}
}
