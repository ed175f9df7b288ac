/*
 * Growable list of ResourceLoader walked through a new ArrayIterator20 from iterator; add appends,
 * and clear writes empty over each live slot and resets size to zero.
 */
package com.solvelix.alphablitz;

class ResourceLoaderList
{
	ResourceLoader[] items = new ResourceLoader[0];
	int size = 0;
	
	static ResourceLoader empty;
	
	public final void add(ResourceLoader v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// Capacity steps through 0, 10, 30, 70 as the list fills.
			this.items = (ResourceLoader[])StringUtil.resizeArray(this.items, this.size * 2 + 10, ResourceLoader.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final boolean isEmpty()
	{
		return (this.size == 0);
	}
	
	public final ArrayIterator20 iterator()
	{
		return new ArrayIterator20().setSource(this);
	}
	
	public final int getSize()
	{
		return this.size;
	}
	
	public final void clear()
	{
		for (int i = 0; i < this.size; ++i)
		{
			this.items[i] = empty;
		}
		
		this.size = 0;
	}
	
	public final ResourceLoaderList self()
	{
		return this;
	}
}
