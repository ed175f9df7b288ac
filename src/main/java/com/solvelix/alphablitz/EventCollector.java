/*
 * Growable list that collects AnimationEvent entries in the order they are added. When add finds
 * the array full it grows it to twice the size plus ten, clear resets the used slots, and iterator
 * hands the list to an ArrayIterator4.
 */
package com.solvelix.alphablitz;

class EventCollector
{
	AnimationEvent[] items = new AnimationEvent[0];
	int size = 0;
	
	static AnimationEvent empty;
	
	public final EventCollector init()
	{
		return this;
	}
	
	public final void add(AnimationEvent v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (AnimationEvent[])StringUtil.resizeArray(this.items, this.size * 2 + 10, AnimationEvent.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final int count()
	{
		return this.size;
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
	
	public final ArrayIterator4 iterator()
	{
		return new ArrayIterator4().setSource(this);
	}
}
