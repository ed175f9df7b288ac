package com.solvelix.alphablitz;

/**
 * Growable list of SceneNode2: a PagedScroller's visible item nodes and its recycled ones.
 */
class LayerList
{
	SceneNode2[] items = new SceneNode2[0];
	int size = 0;
	
	static SceneNode2 empty;
	
	public final LayerList init()
	{
		return this;
	}
	
	/**
	 * Number of nodes held; the iterator reads it on every step.
	 */
	public final int count()
	{
		return this.size;
	}
	
	public final int size()
	{
		return this.size;
	}
	
	public final SceneNode2 get(int index)
	{
		return this.items[index];
	}
	
	public final void add(SceneNode2 v)
	{
		// Full arrays grow to size * 2 + 10: capacity 0, 10, 30.
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (SceneNode2[])StringUtil.resizeArray(this.items, this.size * 2 + 10, SceneNode2.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final void removeAt(int ix)
	{
		// ix must be in [0, size); later nodes shift down one place.
		for (int i = ix; i < this.size - 1; ++i)
		{
			this.items[i] = this.items[i + 1];
		}
		
		this.items[--this.size] = empty;
	}
	
	/**
	 * Removes the first node identical to v; a node not in the list changes nothing.
	 */
	public final void remove(SceneNode2 v)
	{
		for (int i = 0; i < this.size; ++i)
		{
			if (this.items[i] == v) { this.removeAt(i); return; }
		}
	}
	
	public final void clear()
	{
		for (int i = 0; i < this.size; ++i)
		{
			this.items[i] = empty;
		}
		
		this.size = 0;
	}
	
	public final ArrayIterator25 iterator()
	{
		return new ArrayIterator25().setSource(this);
	}
}
