package com.solvelix.alphablitz;

/**
 * List of ImageView2 in the order they were added (MultiplierBar's dots).
 */
class ImageViewList
{
	ImageView2[] items = new ImageView2[0];
	int size = 0;
	
	public final ImageViewList self()
	{
		return this;
	}
	
	public final void add(ImageView2 v)
	{
		// Full arrays grow to size * 2 + 10: capacity 0, 10, 30.
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (ImageView2[])StringUtil.resizeArray(this.items, this.size * 2 + 10, ImageView2.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final ImageView2 get(int index)
	{
		return this.items[index];
	}
	
	public final int count()
	{
		return this.size;
	}
	
	/**
	 * Removes the view at ix, which must be in [0, count()); later views shift down one place.
	 */
	public final void removeAt(int ix)
	{
		for (int i = ix; i < this.size - 1; ++i)
		{
			this.items[i] = this.items[i + 1];
		}
		
		this.items[--this.size] = null;
	}
	
	public final ArrayIterator13 toBuilder()
	{
		return new ArrayIterator13().setSource(this);
	}
}
