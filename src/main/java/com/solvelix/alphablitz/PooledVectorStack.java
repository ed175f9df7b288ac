/*
 * Vectors come back out in reverse order of push, so the most recently freed one is reused first.
 */
package com.solvelix.alphablitz;

/**
 * Stack of free PooledVectors (PooledVector.pool).
 */
class PooledVectorStack
{
	PooledVector[] items = new PooledVector[0];
	int size = 0;
	
	static PooledVector empty;
	
	public final boolean isEmpty()
	{
		return (this.size == 0);
	}
	
	public final PooledVector pop()
	{
		// Requires isEmpty() false; the vacated slot is set to empty so the popped vector is no
		// longer held here.
		PooledVector v = this.items[--this.size];
		this.items[this.size] = empty;
		return v;
	}
	
	public final void push(PooledVector v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (PooledVector[])StringUtil.resizeArray(this.items, this.size * 2 + 10, PooledVector.class);
		}
		
		this.items[this.size++] = v;
	}
}
