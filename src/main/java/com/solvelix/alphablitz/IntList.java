package com.solvelix.alphablitz;

/**
 * Growable list and stack of ints. Values are compared through isEqual, which IntEqualList
 * overrides.
 */
class IntList
{
	int[] items = StringUtil.emptyIntArray;
	int size = 0;
	
	static int empty;
	
	/**
	 * Empties the list and returns this.
	 */
	public final IntList initBase()
	{
		this.clear();
		return this;
	}
	
	public IntList init()
	{
		return this.initBase();
	}
	
	/**
	 * True when the two values count as the same element (remove uses it).
	 */
	public boolean isEqual(int first, int second)
	{
		return (first == second);
	}
	
	public final void add(int v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// Full arrays grow to size * 2 + 10: capacity 0, 10, 30.
			this.items = (int[])StringUtil.resizeArray(this.items, this.size * 2 + 10, int.class);
		}
		
		this.items[this.size++] = v;
	}
	
	/** Same as add: puts v on top of the stack. */
	public final void push(int v)
	{
		this.add(v);
	}
	
	/**
	 * Requires size > 0; an empty list indexes -1 and throws.
	 */
	public final int pop()
	{
		int v = this.items[--this.size];
		this.items[this.size] = empty;
		return v;
	}
	
	public final int get(int index)
	{
		return this.items[index];
	}
	
	public final void set(int index, int v)
	{
		this.items[index] = v;
	}
	
	public final int size()
	{
		return this.size;
	}
	
	public final boolean isEmpty()
	{
		return (this.size == 0);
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
	 * ix must be in [0, size); later values shift down one place.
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
	 * Removes every element that isEqual to v, keeping the order of the others.
	 */
	public final void remove(int v)
	{
		int j = 0;
		for (int i = 0; i < this.size; ++i)
		{
			if (!this.isEqual(this.items[i], v))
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
	
	public final IntIterator iterator()
	{
		return new IntIterator().setSource(this);
	}
}
