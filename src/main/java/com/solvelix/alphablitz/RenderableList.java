package com.solvelix.alphablitz;

/**
 * The renderables registered on one DrawBatch layer, in the order they were added.
 */
class RenderableList
{
	Renderable[] items = new Renderable[0];
	int size = 0;
	
	static Renderable empty;
	
	public final RenderableList self()
	{
		return this;
	}
	
	public final void append(Renderable v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// Full arrays grow to size * 2 + 10: capacity 0, 10, 30.
			this.items = (Renderable[])StringUtil.resizeArray(this.items, this.size * 2 + 10, Renderable.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final int size()
	{
		return this.size;
	}
	
	public final Renderable get(int index)
	{
		return this.items[index];
	}
	
	public final void clear()
	{
		for (int i = 0; i < this.size; ++i)
		{
			this.items[i] = empty;
		}
		
		this.size = 0;
	}
	
	/**
	 * True when no renderable is registered (DrawBatch drops its layer once this holds).
	 */
	public final boolean isFull()
	{
		return (this.size == 0);
	}
	
	/**
	 * Unregisters v: removes every entry that is v, keeping the order of the others.
	 */
	public final void offer(Renderable v)
	{
		int j = 0;
		for (int i = 0; i < this.size; ++i)
		{
			if (this.items[i] != v)
			{
				this.items[j++] = this.items[i];
			}
		}
		
		for (int i = j; i < this.size; ++i)
		{
			this.items[i] = empty;
		}
		
		this.size = j;
	}
}
