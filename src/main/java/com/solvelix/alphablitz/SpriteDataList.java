package com.solvelix.alphablitz;

/**
 * List of sprite templates (SpriteData): the sprites of a LevelData and the children of a SpriteData.
 */
class SpriteDataList
{
	SpriteData[] items = new SpriteData[0];
	int size = 0;
	
	static SpriteData empty;
	
	public final SpriteDataList init()
	{
		return this;
	}
	
	public final void add(SpriteData v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// Full arrays grow to size * 2 + 10: capacity 0, 10, 30.
			this.items = (SpriteData[])StringUtil.resizeArray(this.items, this.size * 2 + 10, SpriteData.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final int count()
	{
		return this.size;
	}
	
	public final ArrayIterator5 iterator()
	{
		return new ArrayIterator5().setSource(this);
	}
}
