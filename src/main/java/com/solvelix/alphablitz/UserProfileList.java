/*
 * Growable list of UserProfile with append, index reads and clear, which writes empty over each
 * live slot and sets size to zero.
 */
package com.solvelix.alphablitz;

class UserProfileList
{
	UserProfile[] items = new UserProfile[0];
	int size = 0;
	
	static UserProfile empty;
	
	public final UserProfileList self()
	{
		return this;
	}
	
	public final void clear()
	{
		for (int i = 0; i < this.size; ++i)
		{
			this.items[i] = empty;
		}
		
		this.size = 0;
	}
	
	public final void add(UserProfile v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// Capacity grows 0, 10, 30, 70 as profiles are added.
			this.items = (UserProfile[])StringUtil.resizeArray(this.items, this.size * 2 + 10, UserProfile.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final int getSize()
	{
		return this.size;
	}
	
	public final UserProfile get(int index)
	{
		return this.items[index];
	}
}
