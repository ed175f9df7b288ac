/*
 * Append-only list of PowerEffect with size and empty checks; iterator hands this instance to a
 * new ArrayIterator18.
 */
package com.solvelix.alphablitz;

class PowerEffectList
{
	PowerEffect[] items = new PowerEffect[0];
	int size = 0;
	
	static PowerEffect empty;
	
	public final PowerEffectList self()
	{
		return this;
	}
	
	public final void add(PowerEffect v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// Capacity grows to size*2+10 when full: 10, 30, 70.
			this.items = (PowerEffect[])StringUtil.resizeArray(this.items, this.size * 2 + 10, PowerEffect.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final boolean isEmpty()
	{
		return (this.size == 0);
	}
	
	public final ArrayIterator18 iterator()
	{
		return new ArrayIterator18().setSource(this);
	}
	
	public final int getSize()
	{
		return this.size;
	}
}
