/*
 * Append-only array list of PrizeItem; add grows the backing array to size*2+10 when it is full,
 * so capacity runs 10, 30, 70.
 */
package com.solvelix.alphablitz;

/**
 * List of prizes of a tournament tier (Tier.prizes).
 */
class DcList
{
	PrizeItem[] items = new PrizeItem[0];
	int size = 0;
	
	static PrizeItem empty;
	
	public final DcList self()
	{
		return this;
	}
	
	public final void add(PrizeItem v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (PrizeItem[])StringUtil.resizeArray(this.items, this.size * 2 + 10, PrizeItem.class);
		}
		
		this.items[this.size++] = v;
	}
}
