/*
 * Append-and-index list of Launcher; get checks only the array length, not size.
 */
package com.solvelix.alphablitz;

class LauncherList
{
	Launcher[] items = new Launcher[0];
	int size = 0;
	
	static Launcher empty;
	
	public final LauncherList self()
	{
		return this;
	}
	
	public final void add(Launcher v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// Capacity grows 0, 10, 30, 70 as appends fill it.
			this.items = (Launcher[])StringUtil.resizeArray(this.items, this.size * 2 + 10, Launcher.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final int getSize()
	{
		return this.size;
	}
	
	public final Launcher get(int index)
	{
		return this.items[index];
	}
}
