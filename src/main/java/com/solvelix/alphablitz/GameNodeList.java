package com.solvelix.alphablitz;

class GameNodeList
{
	GameNode[] items = new GameNode[0];
	int length = 0;
	
	static GameNode empty;
	
	public final GameNodeList init()
	{
		return this;
	}
	
	public final void add(GameNode v)
	{
		if (this.length == StringUtil.lengthOf(this.items))
		{
			// Full arrays grow to length * 2 + 10: capacity 0, 10, 30.
			this.items = (GameNode[])StringUtil.resizeArray(this.items, this.length * 2 + 10, GameNode.class);
		}
		
		this.items[this.length++] = v;
	}
	
	public final GameNode get(int index)
	{
		return this.items[index];
	}
	
	public final int size()
	{
		return this.length;
	}
	
	public final boolean isEmpty()
	{
		return (this.length == 0);
	}
	
	/**
	 * Removes the element at index, shifting the rest down.
	 */
	public final void remove(int index)
	{
		for (int i = index; i < this.length - 1; ++i)
		{
			this.items[i] = this.items[i + 1];
		}
		this.items[--this.length] = empty;
	}
	
	/**
	 * Empties the list; the freed slots are reset to empty.
	 */
	public final void clear()
	{
		for (int i = 0; i < this.length; ++i)
		{
			this.items[i] = empty;
		}
		this.length = 0;
	}
	
	public final ArrayIterator10 iterator()
	{
		// Each call creates a new iterator bound to this list.
		return new ArrayIterator10().setSource(this);
	}
}
