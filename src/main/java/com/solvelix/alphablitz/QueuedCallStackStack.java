/*
 * Stack whose entries are whole QueuedCallStack objects: push appends with size*2+10 growth, and
 * pop returns the most recent one and blanks its slot.
 */
package com.solvelix.alphablitz;

class QueuedCallStackStack
{
	QueuedCallStack[] items = new QueuedCallStack[0];
	int size = 0;
	
	static QueuedCallStack empty;
	
	public final QueuedCallStackStack self()
	{
		return this;
	}
	
	public final boolean isEmpty()
	{
		return (this.size == 0);
	}
	
	public final QueuedCallStack pop()
	{
		// Requires size > 0; on an empty stack the access throws with size already at -1.
		QueuedCallStack v = this.items[--this.size];
		this.items[this.size] = empty;
		return v;
	}
	
	public final void push(QueuedCallStack v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (QueuedCallStack[])StringUtil.resizeArray(this.items, this.size * 2 + 10, QueuedCallStack.class);
		}
		
		this.items[this.size++] = v;
	}
}
