/*
 * Growable list of ShopItem2 values: add appends and grows the backing array when it is full, size
 * and count both report the number added, toArray copies only those entries, and iterator hands
 * the list to an ArrayIterator8.
 */
package com.solvelix.alphablitz;

/**
 * List of billing items (BillingManager.addItem and the item arrays loadItems builds).
 */
class ShopItemList
{
	ShopItem2[] items = new ShopItem2[0];
	int size = 0;
	
	static ShopItem2 empty;
	
	public final ShopItemList init()
	{
		return this;
	}
	
	public final void add(ShopItem2 v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// Growth is size * 2 + 10, so capacity goes 0 to 10, then 30, then 70.
			this.items = (ShopItem2[])StringUtil.resizeArray(this.items, this.size * 2 + 10, ShopItem2.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final int size()
	{
		return this.size;
	}
	
	public final int count()
	{
		return this.size;
	}
	
	public final ShopItem2 get(int index)
	{
		return this.items[index];
	}
	
	public final ShopItem2[] toArray()
	{
		ShopItem2[] r = new ShopItem2[this.size];
		
		for (int i = 0; i < this.size; ++i)
		{
			r[i] = this.items[i];
		}
		
		return r;
	}
	
	public final ArrayIterator8 iterator()
	{
		return new ArrayIterator8().setSource(this);
	}
}
