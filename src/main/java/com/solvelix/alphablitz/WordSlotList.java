package com.solvelix.alphablitz;

/**
 * List of the words (WordSlot) found in a game.
 */
class WordSlotList
{
	WordSlot[] items = new WordSlot[0];
	int size = 0;
	
	static WordSlot empty;
	
	public final WordSlotList create()
	{
		return this;
	}
	
	public final void add(WordSlot v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// Full arrays grow to size * 2 + 10: capacity 0, 10, 30.
			this.items = (WordSlot[])StringUtil.resizeArray(this.items, this.size * 2 + 10, WordSlot.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final int count()
	{
		return this.size;
	}
	
	public final WordSlot get(int index)
	{
		return this.items[index];
	}
	
	/**
	 * Copies only live elements, so the result has exactly size entries.
	 */
	public final WordSlot[] toArray()
	{
		WordSlot[] r = new WordSlot[this.size];
		
		for (int i = 0; i < this.size; ++i)
		{
			r[i] = this.items[i];
		}
		
		return r;
	}
	
	public final ArrayIterator16 iterator()
	{
		return new ArrayIterator16().setSource(this);
	}
}
