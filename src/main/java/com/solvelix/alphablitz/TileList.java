package com.solvelix.alphablitz;

/**
 * List of board tiles (Tile) in the order the player selected them.
 */
class TileList
{
	Tile[] items = new Tile[0];
	int size = 0;
	
	static Tile empty;
	
	public final TileList self()
	{
		return this;
	}
	
	/**
	 * Appends v, growing the array to size * 2 + 10 when it is full.
	 */
	public final void add(Tile v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (Tile[])StringUtil.resizeArray(this.items, this.size * 2 + 10, Tile.class);
		}
		
		this.items[this.size++] = v;
	}
	
	/**
	 * Number of tiles held.
	 */
	public final int count()
	{
		return this.size;
	}
	
	/**
	 * index must be in [0, count()).
	 */
	public final Tile get(int index)
	{
		return this.items[index];
	}
	
	/**
	 * ix must be in [0, count()); later tiles shift down one place.
	 */
	public final void removeAt(int ix)
	{
		for (int i = ix; i < this.size - 1; ++i)
		{
			this.items[i] = this.items[i + 1];
		}
		
		this.items[--this.size] = empty;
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
}
