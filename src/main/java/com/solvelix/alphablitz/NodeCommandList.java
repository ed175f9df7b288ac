/*
 * Growable list of NodeCommand with index reads, stack-style pop from the end, and clear, which
 * writes empty over each live slot and resets size.
 */
package com.solvelix.alphablitz;

class NodeCommandList
{
	NodeCommand[] items = new NodeCommand[0];
	int size = 0;
	
	static NodeCommand empty;
	
	public final NodeCommandList self()
	{
		return this;
	}
	
	public final int getSize()
	{
		return this.size;
	}
	
	public final NodeCommand pop()
	{
		// Requires size > 0; on an empty list, size turns -1 and the array access throws.
		NodeCommand v = this.items[--this.size];
		this.items[this.size] = empty;
		return v;
	}
	
	public final void add(NodeCommand v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (NodeCommand[])StringUtil.resizeArray(this.items, this.size * 2 + 10, NodeCommand.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final NodeCommand get(int index)
	{
		return this.items[index];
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
