package com.solvelix.alphablitz;

class AttachmentList
{
	EffectController[] items = new EffectController[0];
	int length = 0;
	
	static EffectController empty;
	
	public final AttachmentList self()
	{
		return this;
	}
	
	public final void add(EffectController v)
	{
		if (this.length == StringUtil.lengthOf(this.items))
		{
			// Full arrays grow to length * 2 + 10: capacity 0, 10, 30.
			this.items = (EffectController[])StringUtil.resizeArray(this.items, this.length * 2 + 10, EffectController.class);
		}
		
		this.items[this.length++] = v;
	}
	
	/**
	 * Puts v at index, shifting the elements from there up by one.
	 */
	public final void insert(int index, EffectController v)
	{
		add(v);
		for (int i = this.length - 1; i > index; --i)
		{
			this.items[i] = this.items[i - 1];
		}
		this.items[index] = v;
	}
	
	public final EffectController get(int index)
	{
		return this.items[index];
	}
	
	public final int size()
	{
		return this.length;
	}
	
	/**
	 * Empties the list; the freed slots are reset to empty.
	 */
	public final void clear()
	{
		for (int i = 0; i < this.length; ++i)
		{
			this.items[i] = empty;
		}
		this.length = 0;
	}
	
	public final ArrayIterator19 iterator()
	{
		// Each call creates a new iterator bound to this list.
		return new ArrayIterator19().setSource(this);
	}
}
