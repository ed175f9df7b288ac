package com.solvelix.alphablitz;

/**
 * List of CachedResource (ResourceManager.pendingRequests), shaped like the other typed lists.
 */
class CachedResourceList
{
	CachedResource[] items = new CachedResource[0];
	int size = 0;
	/** The list's nil value, reset by Bootstrap.resetStatics. */
	static CachedResource empty;

	public final CachedResourceList self()
	{
		return this;
	}

	public final int count()
	{
		return this.size;
	}

	public final CachedResource get(int index)
	{
		return this.items[index];
	}

	/**
	 * Removes the item at index, shifting the rest down.
	 */
	public final void removeAt(int index)
	{
		for (int i = index; i < this.size - 1; ++i)
		{
			this.items[i] = this.items[i + 1];
		}
		this.items[--this.size] = null;
	}
}
