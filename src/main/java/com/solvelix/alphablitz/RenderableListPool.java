/*
 * Lists pushed back are popped in reverse order, so the one freed last is reused first.
 */
package com.solvelix.alphablitz;

/**
 * Stack of free RenderableLists (DrawBatch.listPool).
 */
class RenderableListPool
{
	RenderableList[] items = new RenderableList[0];
	int size = 0;
	
	static RenderableList empty;
	
	public final boolean isEmpty()
	{
		return (this.size == 0);
	}
	
	public final RenderableList pop()
	{
		// Requires isEmpty() false; the vacated slot becomes empty so the popped list is not held
		// twice.
		RenderableList v = this.items[--this.size];
		this.items[this.size] = empty;
		return v;
	}
	
	public final void push(RenderableList v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (RenderableList[])StringUtil.resizeArray(this.items, this.size * 2 + 10, RenderableList.class);
		}
		
		this.items[this.size++] = v;
	}
}
