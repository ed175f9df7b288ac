/*
 * Entries sit in insertion order in the first size slots; remove closes the gap so indices stay
 * dense.
 */
package com.solvelix.alphablitz;

/**
 * List of queued completions of a player record (UserAccount.completions).
 */
class PendingQueueList
{
	PendingQueue[] items = new PendingQueue[0];
	int size = 0;
	
	static PendingQueue empty;
	
	public final PendingQueueList init()
	{
		return this;
	}
	
	public final void add(PendingQueue v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (PendingQueue[])StringUtil.resizeArray(this.items, this.size * 2 + 10, PendingQueue.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final int size()
	{
		return this.size;
	}
	
	public final PendingQueue get(int index)
	{
		return this.items[index];
	}
	
	public final void remove(int ix)
	{
		// Shifts later entries down one place, then blanks the old last slot; ix must be below
		// size. Example: removing index 1 from A, B, C leaves A, C.
		for (int i = ix; i < this.size - 1; ++i)
		{
			this.items[i] = this.items[i + 1];
		}
		
		this.items[--this.size] = empty;
	}
}
