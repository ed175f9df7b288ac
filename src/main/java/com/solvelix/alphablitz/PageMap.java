/*
 * Live pages fill the first size slots of items; the rest is spare capacity.
 */
package com.solvelix.alphablitz;

/**
 * Growable list of PageSlot: a PagedScroller's pages in display order.
 */
class PageMap
{
	PageSlot[] items = new PageSlot[0];
	int size = 0;
	
	static PageSlot empty;
	
	public final PageMap init()
	{
		return this;
	}
	
	public final int size()
	{
		return this.size;
	}
	
	public final PageSlot get(int index)
	{
		return this.items[index];
	}
	
	public final void add(PageSlot v)
	{
		// When full, items is regrown to size * 2 + 10 slots: 10 from empty, then 30, then 70.
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (PageSlot[])StringUtil.resizeArray(this.items, this.size * 2 + 10, PageSlot.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final void insert(int ix, PageSlot v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (PageSlot[])StringUtil.resizeArray(this.items, this.size * 2 + 10, PageSlot.class);
		}
		
		// Copies from the end down so nothing is overwritten before it moves; ix must lie in
		// 0..size.
		for (int i = this.size; i > ix; --i)
		{
			this.items[i] = this.items[i - 1];
		}
		
		this.items[ix] = v;
		++this.size;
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
