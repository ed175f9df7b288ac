package com.solvelix.alphablitz;

/**
 * Growable list of DelayedSound: SoundManager's waiting plays and its pool of spent entries.
 */
class DelayedSoundQueue
{
	DelayedSound[] items = new DelayedSound[0];
	int size = 0;
	
	static DelayedSound empty;
	
	public final DelayedSoundQueue init()
	{
		return this;
	}
	
	/**
	 * Number of entries held.
	 */
	public final int size()
	{
		return this.size;
	}
	
	public final DelayedSound get(int index)
	{
		return this.items[index];
	}
	
	public final void add(DelayedSound v)
	{
		// Grows only when full, to size * 2 + 10.
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (DelayedSound[])StringUtil.resizeArray(this.items, this.size * 2 + 10, DelayedSound.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final void removeAt(int ix)
	{
		// ix must be in [0, size); later elements shift down one place.
		for (int i = ix; i < this.size - 1; ++i)
		{
			this.items[i] = this.items[i + 1];
		}
		
		this.items[--this.size] = empty;
	}
	
	public final boolean isEmpty()
	{
		return (this.size == 0);
	}
	
	/**
	 * Removes and returns the first entry; callers must check isEmpty first.
	 */
	public final DelayedSound poll()
	{
		DelayedSound v = this.items[0];
		removeAt(0);
		return v;
	}
}
