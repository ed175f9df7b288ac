/*
 * Append-only list of LoadRequest; add grows items to size*2+10 when full, so capacity runs 10,
 * 30, 70.
 */
package com.solvelix.alphablitz;

class LoadRequestList
{
	LoadRequest[] items = new LoadRequest[0];
	int size = 0;
	
	public final LoadRequestList self()
	{
		return this;
	}
	
	public final void add(LoadRequest v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (LoadRequest[])StringUtil.resizeArray(this.items, this.size * 2 + 10, LoadRequest.class);
		}
		
		this.items[this.size++] = v;
	}
}
