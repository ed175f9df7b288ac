/*
 * Growable list of Task that compares entries by identity. add appends, contains scans the live
 * slots, and removeAll takes out every reference to one task while keeping the others in order.
 */
package com.solvelix.alphablitz;

class TaskList
{
	Task[] items = new Task[0];
	int size = 0;
	
	static Task empty;
	
	public final int getSize()
	{
		return this.size;
	}
	
	public final Task get(int index)
	{
		return this.items[index];
	}
	
	public final boolean isSame(Task a, Task b)
	{
		return (a == b);
	}
	
	public final boolean contains(Task v)
	{
		boolean found = false;
		
		for (int i = 0; i < this.size; ++i)
		{
			// Stops at the first identical entry; a null v matches a null slot.
			if (this.isSame(this.items[i], v)) { found = true; break; }
			
		}
		
		return found;
	}
	
	public final void add(Task v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (Task[])StringUtil.resizeArray(this.items, this.size * 2 + 10, Task.class);
		}
		
		this.items[this.size++] = v;
	}
	
	// Removes every element identical to v, shifting the rest down.
	public final void removeAll(Task v)
	{
		int oldSize = this.size;
		
		for (int i = 0; i < this.size;)
		{
			if (!this.isSame(this.items[i], v)) { ++i; continue; }
			
			int j = i + 1;
			// j ends past the run of matches, so removing x from [t,x,x,u] copies u to slot 1 and
			// cuts size by 2.
			for (; j < this.size && this.isSame(this.items[j], v); ++j);
			
			{
				int n0 = i;
				int n1 = j;
				
				for (; n1 < this.size; ++n1)
				{
					this.items[n0++] = this.items[n1];
				}
				
				this.size -= (n1 - n0);
			}
			
			++i;
		}
		
		for (int i = this.size; i < oldSize; ++i)
		{
			this.items[i] = empty;
		}
	}
	
	public final TaskList self()
	{
		return this;
	}
}
