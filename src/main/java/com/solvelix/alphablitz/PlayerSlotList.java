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
}
