package com.solvelix.alphablitz;

/**
 * List of a player's level slots (SlotState), indexed by slot number.
 */
class SlotList
{
	SlotState[] items = new SlotState[0];
	int size = 0;
	
	static SlotState empty;
	
	public final SlotList init()
	{
		return this;
	}
	
	/**
	 * Appends v, growing the array to size * 2 + 10 when it is full.
	 */
	public final void add(SlotState v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (SlotState[])StringUtil.resizeArray(this.items, this.size * 2 + 10, SlotState.class);
		}
		
		this.items[this.size++] = v;
	}
	
	/**
	 * Number of slots held.
	 */
	public final int size()
	{
		return this.size;
	}
	
	/**
	 * index must be in [0, size()).
	 */
	public final SlotState get(int index)
	{
		return this.items[index];
	}
}
