/*
 * Growable float list whose live values are the first size slots of items; add appends, removeAt
 * shifts later values left, and clear writes empty over the live values and resets size.
 */
package com.solvelix.alphablitz;

class FloatArray
{
	float[] items = StringUtil.emptyFloatArray;
	int size = 0;
	
	public final int getSize()
	{
		return this.size;
	}
	
	public final void removeAt(int ix)
	{
		for (int i = ix; i < this.size - 1; ++i)
		{
			this.items[i] = this.items[i + 1];
		}
		
		this.items[--this.size] = empty;
	}
	
	public final void add(float v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// Starts from StringUtil.emptyFloatArray, so the first add asks for capacity 10, and
			// later growth asks for 30, then 70.
			this.items = (float[])StringUtil.resizeArray(this.items, this.size * 2 + 10, float.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final float get(int index)
	{
		return this.items[index];
	}
	
	static float empty;
	
	public final void clear()
	{
		for (int i = 0; i < this.size; ++i)
		{
			this.items[i] = empty;
		}
		
		this.size = 0;
	}
	
	public final FloatArray self()
	{
		return this;
	}
	
	public final boolean isEmpty()
	{
		return (this.size == 0);
	}
	
	public final ArrayIterator24 iterator()
	{
		return new ArrayIterator24().setSource(this);
	}
}
