/*
 * Growable list of TextureRequest that compares entries by identity. add appends, pop removes from
 * the end, and removeAll strips every reference to one request while keeping the rest in order.
 */
package com.solvelix.alphablitz;

class TextureRequestList
{
	TextureRequest[] items = new TextureRequest[0];
	int size = 0;
	
	public final boolean isSame(TextureRequest a, TextureRequest b)
	{
		return (a == b);
	}
	
	// Removes every element identical to v, shifting the rest down.
	public final void removeAll(TextureRequest v)
	{
		int oldSize = this.size;
		
		for (int i = 0; i < this.size;)
		{
			// Non-matching entries stay in place; only a match starts a compaction step.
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
				
				// n1 - n0 equals the run length j - i, so removing two adjacent matches cuts size
				// by 2.
				this.size -= (n1 - n0);
			}
			
			++i;
		}
		
		// Blanks the tail slots freed by the removals.
		for (int i = this.size; i < oldSize; ++i)
		{
			this.items[i] = empty;
		}
	}
	
	static TextureRequest empty;
	
	public final boolean isEmpty()
	{
		return (this.size == 0);
	}
	
	public final TextureRequest pop()
	{
		TextureRequest v = this.items[--this.size];
		this.items[this.size] = empty;
		return v;
	}
	
	public final void add(TextureRequest v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (TextureRequest[])StringUtil.resizeArray(this.items, this.size * 2 + 10, TextureRequest.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final TextureRequestList self()
	{
		return this;
	}
}
