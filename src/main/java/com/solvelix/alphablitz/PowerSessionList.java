/*
 * Growable array list of PowerSession: add appends, get reads by index, and clear resets the used
 * slots to empty while keeping the array's capacity. iterator returns a new ArrayIterator11 bound
 * to this list on each call.
 */
package com.solvelix.alphablitz;

/**
 * List of the spells (PowerSession) of a game screen.
 */
class PowerSessionList
{
	PowerSession[] items = new PowerSession[0];
	int size = 0;
	
	static PowerSession empty;
	
	public final PowerSessionList self()
	{
		return this;
	}
	
	public final void add(PowerSession v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// Full arrays grow to size * 2 + 10: capacity 0, 10, 30.
			this.items = (PowerSession[])StringUtil.resizeArray(this.items, this.size * 2 + 10, PowerSession.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final void clear()
	{
		for (int i = 0; i < this.size; ++i)
		{
			this.items[i] = empty;
		}
		
		this.size = 0;
	}
	
	public final int count()
	{
		return this.size;
	}
	
	public final PowerSession get(int index)
	{
		// Only indices below count() hold added sessions.
		return this.items[index];
	}
	
	public final ArrayIterator11 iterator()
	{
		return new ArrayIterator11().setSource(this);
	}
}
