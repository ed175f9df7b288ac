/*
 * Rows stay in the order added; clear resets size but keeps the array, so refilling up to the old
 * capacity needs no regrowth.
 */
package com.solvelix.alphablitz;

/**
 * List of shop entries (ShopCatalog.items and offers, the rows of CoinShopScreen and SpecialOfferDialog).
 */
class ProductList
{
	ShopItem[] items = new ShopItem[0];
	int size = 0;
	
	static ShopItem empty;
	
	public final ProductList self()
	{
		return this;
	}
	
	public final void clear()
	{
		// Blanks each live slot to empty so cleared rows are no longer held by the array.
		for (int i = 0; i < this.size; ++i)
		{
			this.items[i] = empty;
		}
		
		this.size = 0;
	}
	
	public final void add(ShopItem v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (ShopItem[])StringUtil.resizeArray(this.items, this.size * 2 + 10, ShopItem.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final int size()
	{
		return this.size;
	}
	
	public final ShopItem get(int index)
	{
		return this.items[index];
	}
}
