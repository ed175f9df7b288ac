package com.solvelix.alphablitz;

/**
 * List of board cells (PlayerSlot), such as the tiles of a word or of a match.
 */
class PlayerSlotList
{
	PlayerSlot[] items = new PlayerSlot[0];
	int size = 0;
	
	static PlayerSlot empty;
	
	public final PlayerSlotList create()
	{
		return this;
	}
	
	public final void add(PlayerSlot v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// Full arrays grow to size * 2 + 10: capacity 0, 10, 30.
			this.items = (PlayerSlot[])StringUtil.resizeArray(this.items, this.size * 2 + 10, PlayerSlot.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final int count()
	{
		return this.size;
	}
	
	public final PlayerSlot get(int index)
	{
		return this.items[index];
	}
	
	public final ArrayIterator15 iterator()
	{
		return new ArrayIterator15().setSource(this);
	}
	
	/** True when the list holds no cell. */
	public final boolean isEmpty()
	{
		return this.size == 0;
	}
	
	/** True when the cell is in the list. */
	public final boolean contains(PlayerSlot v)
	{
		for (int i = 0; i < this.size; i++)
		{
			if (this.items[i] == v)
			{
				return true;
			}
		}
		return false;
	}
	
	/** Removes and returns the last cell. */
	public final PlayerSlot pop()
	{
		this.size--;
		PlayerSlot v = this.items[this.size];
		this.items[this.size] = empty;
		return v;
	}
	
	/** Empties the list. */
	public final void clear()
	{
		for (int i = 0; i < this.size; i++)
		{
			this.items[i] = empty;
		}
		this.size = 0;
	}
}
