/*
 * Growable list of PendingAttachment records that is filled with add, read by index up to
 * length(), and emptied with clear, which keeps the array's capacity for reuse.
 */
package com.solvelix.alphablitz;

class PendingAttachList
{
	PendingAttachment[] items = new PendingAttachment[0];
	int size = 0;
	
	static PendingAttachment empty;
	
	public final PendingAttachList init()
	{
		return this;
	}
	
	public final void add(PendingAttachment v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (PendingAttachment[])StringUtil.resizeArray(this.items, this.size * 2 + 10, PendingAttachment.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final int length()
	{
		return this.size;
	}
	
	/**
	 * index must be below length(); slots past it hold no live entry.
	 */
	public final PendingAttachment get(int index)
	{
		return this.items[index];
	}
	
	/**
	 * Empties the list; the freed slots are reset to empty.
	 */
	public final void clear()
	{
		for (int i = 0; i < this.size; ++i)
		{
			this.items[i] = empty;
		}
		this.size = 0;
	}
}
