package com.solvelix.alphablitz;

/**
 * Ranked list of ProfileInfo built by UserAccount.buildRanking.
 */
class RankingList
{
	ProfileInfo[] items = new ProfileInfo[0];
	int size = 0;
	
	static ProfileInfo empty;
	
	public final RankingList self()
	{
		return this;
	}
	
	public final void add(ProfileInfo v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// Full arrays grow to size * 2 + 10: capacity 0, 10, 30.
			this.items = (ProfileInfo[])StringUtil.resizeArray(this.items, this.size * 2 + 10, ProfileInfo.class);
		}
		
		this.items[this.size++] = v;
	}
	
	/**
	 * Puts v at index ix (0..size); later elements move up one place.
	 */
	public final void insert(int ix, ProfileInfo v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (ProfileInfo[])StringUtil.resizeArray(this.items, this.size * 2 + 10, ProfileInfo.class);
		}
		
		for (int i = this.size; i > ix; --i)
		{
			this.items[i] = this.items[i - 1];
		}
		
		this.items[ix] = v;
		this.size++;
	}
	
	public final int count()
	{
		return this.size;
	}
	
	public final ProfileInfo get(int index)
	{
		return this.items[index];
	}
	
	/**
	 * Removes the element at index ix; later elements move down one place.
	 */
	public final void removeAt(int ix)
	{
		for (int i = ix; i < this.size - 1; ++i)
		{
			this.items[i] = this.items[i + 1];
		}
		
		this.items[--this.size] = empty;
	}
}
