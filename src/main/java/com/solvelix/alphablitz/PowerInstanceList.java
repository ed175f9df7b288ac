package com.solvelix.alphablitz;

/**
 * List of the running effect instances (PowerInstance) of one power session.
 */
class PowerInstanceList
{
	PowerInstance[] items = new PowerInstance[0];
	int size = 0;
	
	static PowerInstance empty;
	
	public final PowerInstanceList self()
	{
		return this;
	}
	
	/**
	 * Appends v, growing the array to size * 2 + 10 when it is full.
	 */
	public final void add(PowerInstance v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (PowerInstance[])StringUtil.resizeArray(this.items, this.size * 2 + 10, PowerInstance.class);
		}
		
		this.items[this.size++] = v;
	}
	
	/**
	 * Empties the list; the array keeps its capacity.
	 */
	public final void clear()
	{
		for (int i = 0; i < this.size; ++i)
		{
			this.items[i] = empty;
		}
		
		this.size = 0;
	}
	
	/**
	 * Number of instances held.
	 */
	public final int count()
	{
		return this.size;
	}
	
	/**
	 * Iterator over the instances in the order they were added.
	 */
	public final ArrayIterator12 toBuilder()
	{
		return new ArrayIterator12().setSource(this);
	}
}
