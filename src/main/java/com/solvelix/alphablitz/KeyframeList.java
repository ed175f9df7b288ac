/*
 * Growable list of Keyframe that appends at the end and is read by index or through
 * ArrayIterator7; size counts the filled leading slots of items.
 */
package com.solvelix.alphablitz;

class KeyframeList
{
	Keyframe[] items = new Keyframe[0];
	int size = 0;
	
	static Keyframe empty;
	
	public final KeyframeList init()
	{
		return this;
	}
	
	public final void add(Keyframe v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// When full, requests a new length of size * 2 + 10, so capacity goes 0, 10, 30, 70.
			this.items = (Keyframe[])StringUtil.resizeArray(this.items, this.size * 2 + 10, Keyframe.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final int size()
	{
		return this.size;
	}
	
	public final Keyframe get(int index)
	{
		return this.items[index];
	}
	
	public final ArrayIterator7 iterator()
	{
		return new ArrayIterator7().setSource(this);
	}
}
