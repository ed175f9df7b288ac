/*
 * Stack of PoolRecord: add pushes, growing capacity 0, 10, 30, 70 as needed, and pop returns the
 * last record after blanking its slot with empty.
 */
package com.solvelix.alphablitz;

class PoolRecordList
{
	PoolRecord[] items = new PoolRecord[0];
	int size = 0;
	
	static PoolRecord empty;
	
	public final PoolRecordList self()
	{
		return this;
	}
	
	public final int getSize()
	{
		return this.size;
	}
	
	public final PoolRecord pop()
	{
		PoolRecord v = this.items[--this.size];
		this.items[this.size] = empty;
		return v;
	}
	
	public final void add(PoolRecord v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (PoolRecord[])StringUtil.resizeArray(this.items, this.size * 2 + 10, PoolRecord.class);
		}
		
		this.items[this.size++] = v;
	}
}
