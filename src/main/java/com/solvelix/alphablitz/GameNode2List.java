/*
 * Growable list of GameNode2 that compares entries by identity. add appends, pop takes from the
 * end, contains scans the live slots, and removeAll drops every entry that is the same object and
 * compacts the array.
 */
package com.solvelix.alphablitz;

class GameNode2List
{
	GameNode2[] items = new GameNode2[0];
	int size = 0;
	
	static GameNode2 empty;
	
	public final ArrayIterator1 iterator()
	{
		return new ArrayIterator1().setSource(this);
	}
	
	public final int getSize()
	{
		return this.size;
	}
	
	public final GameNode2 pop()
	{
		GameNode2 v = this.items[--this.size];
		this.items[this.size] = empty;
		return v;
	}
	
	/**
	 * Reference equality, so contains and removeAll match only the very same object, never an
	 * equal copy.
	 */
	public final boolean isSame(GameNode2 a, GameNode2 b)
	{
		return (a == b);
	}
	
	public final boolean contains(GameNode2 v)
	{
		boolean found = false;
		
		for (int i = 0; i < this.size; ++i)
		{
			if (this.isSame(this.items[i], v)) { found = true; break; }
			
		}
		
		return found;
	}
	
	// Removes every element identical to v, shifting the rest down.
	public final void removeAll(GameNode2 v)
	{
		int oldSize = this.size;
		
		for (int i = 0; i < this.size;)
		{
			// Example: [a,v,v,b] removing v gives i=1 and j=3, b moves to slot 1, size drops by
			// the run length 2 to 2, then i steps past b.
			if (!this.isSame(this.items[i], v)) { ++i; continue; }
			
			int j = i + 1;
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
			
			++i;
		}
		
		// Blanks the slots freed by compaction so they no longer hold references that were moved
		// down.
		for (int i = this.size; i < oldSize; ++i)
		{
			this.items[i] = empty;
		}
	}
	
	public final void add(GameNode2 v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (GameNode2[])StringUtil.resizeArray(this.items, this.size * 2 + 10, GameNode2.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final GameNode2 get(int index)
	{
		return this.items[index];
	}
	
	public final GameNode2List self()
	{
		return this;
	}
}
