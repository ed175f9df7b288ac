/*
 * Keeps login providers in an array that grows as they are added.
 */
package com.solvelix.alphablitz;

/**
 * List of login providers (Account.userItems).
 */
class LoginListenerList
{
	LoginListener[] items = new LoginListener[0];
	int size = 0;
	
	static LoginListener empty;
	
	public final LoginListenerList self()
	{
		return this;
	}
	
	public final void add(LoginListener v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// Full arrays grow to size * 2 + 10.
			this.items = (LoginListener[])StringUtil.resizeArray(this.items, this.size * 2 + 10, LoginListener.class);
		}
		
		// Storing at the old size keeps items[0..size) in the order the providers were added.
		this.items[this.size++] = v;
	}
	
	public final int size()
	{
		return this.size;
	}
	
	public final LoginListener get(int index)
	{
		return this.items[index];
	}
}
