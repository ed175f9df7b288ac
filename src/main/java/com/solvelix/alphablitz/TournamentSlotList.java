/*
 * A growable array of tournament slots. add fills the next free place, and get and size read the
 * slots back in the order they were added.
 */
package com.solvelix.alphablitz;

/**
 * List of tournament slots (Account.taskList).
 */
class TournamentSlotList
{
	TournamentSlot[] items = new TournamentSlot[0];
	int size = 0;
	
	static TournamentSlot empty;
	
	public final void add(TournamentSlot v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// Full arrays grow to size * 2 + 10: capacity 0, 10, 30.
			this.items = (TournamentSlot[])StringUtil.resizeArray(this.items, this.size * 2 + 10, TournamentSlot.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final int size()
	{
		return this.size;
	}
	
	/**
	 * Nothing checks index against size, so callers must keep it in [0, size()).
	 */
	public final TournamentSlot get(int index)
	{
		return this.items[index];
	}
}
