/*
 * LIFO stack of QueuedCall: push appends and grows capacity to size*2+10 when full, and pop
 * returns the newest call after blanking its slot with empty.
 */
package com.solvelix.alphablitz;

class QueuedCallStack
{
	QueuedCall[] items = new QueuedCall[0];
	int size = 0;
	
	static QueuedCall empty;
	
	public final boolean isEmpty()
	{
		return (this.size == 0);
	}
	
	public final QueuedCall pop()
	{
		// Check isEmpty first, because popping an empty stack throws.
		QueuedCall v = this.items[--this.size];
		this.items[this.size] = empty;
		return v;
	}
	
	public final void push(QueuedCall v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (QueuedCall[])StringUtil.resizeArray(this.items, this.size * 2 + 10, QueuedCall.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final QueuedCallStack self()
	{
		return this;
	}
}
