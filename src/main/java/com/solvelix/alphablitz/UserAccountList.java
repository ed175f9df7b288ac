/*
 * Growable array of UserAccount objects with appending, indexed get, removal that closes the gap,
 * and iteration through ArrayIterator22.
 */
package com.solvelix.alphablitz;

/**
 * List of player accounts (UserAccount.allAccounts and cachedAccounts).
 */
class UserAccountList
{
	UserAccount[] items = new UserAccount[0];
	int size = 0;
	
	static UserAccount empty;
	
	public final void add(UserAccount v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (UserAccount[])StringUtil.resizeArray(this.items, this.size * 2 + 10, UserAccount.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final UserAccount get(int index)
	{
		return this.items[index];
	}
	
	public final int size()
	{
		return this.size;
	}
	
	/**
	 * ix must be in [0, size); later accounts shift down one place, and the freed last slot is set
	 * to empty.
	 */
	public final void remove(int ix)
	{
		for (int i = ix; i < this.size - 1; ++i)
		{
			this.items[i] = this.items[i + 1];
		}
		
		this.items[--this.size] = empty;
	}
	
	public final ArrayIterator22 iterator()
	{
		return new ArrayIterator22().setSource(this);
	}
}
