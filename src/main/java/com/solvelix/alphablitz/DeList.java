/*
 * Array-backed participant list: add appends and grows the array when full, removeAt shifts later
 * entries down one, and clear empties it in place.
 */
package com.solvelix.alphablitz;

/**
 * List of listed participants of a tournament (Tournament.participants).
 */
class DeList
{
	Participant[] items = new Participant[0];
	int size = 0;
	
	static Participant empty;
	
	public final DeList self()
	{
		return this;
	}
	
	/**
	 * Each used slot is reset to empty before size drops to 0, so the array keeps no old
	 * participants; its capacity is kept for reuse.
	 */
	public final void clear()
	{
		for (int i = 0; i < this.size; ++i)
		{
			this.items[i] = empty;
		}
		
		this.size = 0;
	}
	
	public final void add(Participant v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (Participant[])StringUtil.resizeArray(this.items, this.size * 2 + 10, Participant.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final int count()
	{
		return this.size;
	}
	
	public final Participant get(int index)
	{
		return this.items[index];
	}
	
	/**
	 * ix must be below size.
	 */
	public final void removeAt(int ix)
	{
		for (int i = ix; i < this.size - 1; ++i)
		{
			this.items[i] = this.items[i + 1];
		}
		
		this.items[--this.size] = empty;
	}
}
