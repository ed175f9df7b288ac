/*
 * Growable list of Sprite that compares entries by identity. removeAll drops every slot holding
 * the same object and compacts the rest, and both clear and removeAll set freed slots to empty.
 */
package com.solvelix.alphablitz;

class SpriteList
{
	Sprite[] items = new Sprite[0];
	int size = 0;
	
	/**
	 * Uses ==, so an equal but distinct Sprite is never removed.
	 */
	public final boolean isSame(Sprite a, Sprite b)
	{
		return (a == b);
	}
	
	// Removes every element identical to v, shifting the rest down.
	public final void removeAll(Sprite v)
	{
		int oldSize = this.size;
		
		for (int i = 0; i < this.size;)
		{
			if (!this.isSame(this.items[i], v)) { ++i; continue; }
			
			int j = i + 1;
			// Extends j over the whole run of matches so the run is closed with one copy of the
			// tail.
			for (; j < this.size && this.isSame(this.items[j], v); ++j);
			
			{
				int n0 = i;
				int n1 = j;
				
				for (; n1 < this.size; ++n1)
				{
					this.items[n0++] = this.items[n1];
				}
				
				this.size -= (n1 - n0);
			}
			
			// Slot i now holds the first non-matching entry after the run, or lies past size, so
			// it is skipped.
			++i;
		}
		
		for (int i = this.size; i < oldSize; ++i)
		{
			this.items[i] = empty;
		}
	}
	
	public final int getSize()
	{
		return this.size;
	}
	
	public final Sprite get(int index)
	{
		return this.items[index];
	}
	
	static Sprite empty;
	
	public final void clear()
	{
		for (int i = 0; i < this.size; ++i)
		{
			this.items[i] = empty;
		}
		
		this.size = 0;
	}
	
	public final void add(Sprite v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (Sprite[])StringUtil.resizeArray(this.items, this.size * 2 + 10, Sprite.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final SpriteList self()
	{
		return this;
	}
}
