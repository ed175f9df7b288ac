/*
 * Growable array of LoadTask2 items: add enlarges the array when it is full, get reads a slot by
 * index, and clear overwrites the used slots with empty before resetting size.
 */
package com.solvelix.alphablitz;

/**
 * List of the sounds (LoadTask2) a SpineActor has started.
 */
class SoundInstanceList
{
	LoadTask2[] items = new LoadTask2[0];
	int size = 0;
	
	static LoadTask2 empty;
	
	public final SoundInstanceList init()
	{
		return this;
	}
	
	public final void add(LoadTask2 v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// Capacity grows from 0 to 10, then 30, then 70 as the list fills.
			this.items = (LoadTask2[])StringUtil.resizeArray(this.items, this.size * 2 + 10, LoadTask2.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final int size()
	{
		return this.size;
	}
	
	public final LoadTask2 get(int index)
	{
		return this.items[index];
	}
	
	public final void clear()
	{
		for (int i = 0; i < this.size; ++i)
		{
			this.items[i] = empty;
		}
		
		this.size = 0;
	}
}
