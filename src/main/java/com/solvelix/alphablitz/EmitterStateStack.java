/*
 * Growable last-in-first-out stack of EmitterState. Push writes at size and grows the array when
 * it is full, pop takes the top item and resets its slot to empty, and iterator hands the whole
 * stack to an ArrayIterator3.
 */
package com.solvelix.alphablitz;

class EmitterStateStack
{
	EmitterState[] items = new EmitterState[0];
	int size = 0;
	
	static EmitterState empty;
	
	public final EmitterStateStack init()
	{
		return this;
	}
	
	public final void push(EmitterState v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// The new capacity is size*2+10, so the array grows from 0 to 10, then 30, then 70,
			// and pushes do not copy the array every time.
			this.items = (EmitterState[])StringUtil.resizeArray(this.items, this.size * 2 + 10, EmitterState.class);
		}
		
		this.items[this.size++] = v;
	}
	
	/**
	 * Requires size > 0; popping an empty stack indexes -1 and throws.
	 */
	public final EmitterState pop()
	{
		EmitterState v = this.items[--this.size];
		this.items[this.size] = empty;
		return v;
	}
	
	public final boolean isEmpty()
	{
		return (this.size == 0);
	}
	
	public final int count()
	{
		return this.size;
	}
	
	/**
	 * Empties the stack; the freed slots are reset to empty.
	 */
	public final void clear()
	{
		for (int i = 0; i < this.size; ++i)
		{
			this.items[i] = empty;
		}
		this.size = 0;
	}
	
	public final ArrayIterator3 iterator()
	{
		return new ArrayIterator3().setSource(this);
	}
}
