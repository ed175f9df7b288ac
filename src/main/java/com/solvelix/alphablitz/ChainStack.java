package com.solvelix.alphablitz;

/**
 * LIFO stack of word chains (BlitzChain): the solver's per-length lists and the chain pool.
 */
class ChainStack
{
	BlitzChain[] items = new BlitzChain[0];
	int size = 0;
	
	static BlitzChain empty;
	
	public final ChainStack self()
	{
		return this;
	}
	
	/**
	 * True when the stack holds no chain.
	 */
	public final boolean isEmpty()
	{
		return (this.size == 0);
	}
	
	/**
	 * Returns the most recent push; the caller must check isEmpty first.
	 */
	public final BlitzChain pop()
	{
		BlitzChain v = this.items[--this.size];
		this.items[this.size] = empty;
		return v;
	}
	
	/**
	 * Appends v at size, growing the array when it is full.
	 */
	public final void push(BlitzChain v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (BlitzChain[])StringUtil.resizeArray(this.items, this.size * 2 + 10, BlitzChain.class);
		}
		
		this.items[this.size++] = v;
	}
	
	/**
	 * Number of chains held.
	 */
	public final int count()
	{
		return this.size;
	}
	
	/**
	 * Iterator over the chains, oldest first.
	 */
	public final ArrayIterator14 toBuilder()
	{
		return new ArrayIterator14().setSource(this);
	}
}
