package com.solvelix.alphablitz;

/**
 * The nine-slice pieces of a ScalableFrame, in the order they were added.
 */
class PieceList
{
	PooledVector[] items = new PooledVector[0];
	int size = 0;
	
	static PooledVector empty;
	
	public final PieceList init()
	{
		return this;
	}
	
	public final void add(PooledVector v)
	{
		// Full arrays grow to size * 2 + 10: capacity 0, 10, 30.
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (PooledVector[])StringUtil.resizeArray(this.items, this.size * 2 + 10, PooledVector.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final PooledVector get(int index)
	{
		return this.items[index];
	}
	
	public final int size()
	{
		return this.size;
	}
	
	/**
	 * Empties the list; the slots are reset to empty so the pieces are not held.
	 */
	public final void clear()
	{
		for (int i = 0; i < this.size; ++i)
		{
			this.items[i] = empty;
		}
		
		this.size = 0;
	}
}
