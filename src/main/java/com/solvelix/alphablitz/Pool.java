package com.solvelix.alphablitz;

/**
 * Free list of released objects for one pool index (see PooledObject.acquire). The object released
 * last is handed out first.
 */
class Pool
{
	PooledObject[] items = new PooledObject[0];
	int size = 0;
	
	static PooledObject empty;
	
	public final Pool init()
	{
		return this;
	}
	
	/**
	 * Keeps a released object for reuse.
	 */
	public final void add(PooledObject v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// Full arrays grow to size * 2 + 10: capacity 0, 10, 30.
			this.items = (PooledObject[])StringUtil.resizeArray(this.items, this.size * 2 + 10, PooledObject.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final int size()
	{
		return this.size;
	}
	
	/** Same as size(). */
	public final int count()
	{
		return this.size;
	}
	
	/**
	 * Hands out the object released last. Requires size > 0; an empty pool indexes -1 and throws.
	 */
	public final PooledObject pop()
	{
		PooledObject v = this.items[--this.size];
		this.items[this.size] = empty;
		return v;
	}
	
	/** Same as pop(). */
	public final PooledObject take()
	{
		return this.pop();
	}
	
	/**
	 * Drops every kept object (PooledObject.tickPool, on suspend), so they can be collected.
	 */
	public final int tick()
	{
		for (int i = 0; i < this.size; ++i)
		{
			this.items[i] = empty;
		}
		
		this.size = 0;
		return 0;
	}
}
