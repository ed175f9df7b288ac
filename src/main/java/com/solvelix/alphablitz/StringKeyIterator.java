package com.solvelix.alphablitz;

/**
 * Walks the String keys of a SortedStringListJBase tree in ascending order.
 */
class StringKeyIterator
{
	StNode node = null;

	/**
	 * Starts at node, normally the tree's first(); null gives an empty iterator.
	 */
	public final StringKeyIterator init(StNode node)
	{
		this.node = node;
		return this;
	}

	public final boolean hasNext() { return (null != node); }

	/**
	 * Returns the current key and moves to the in-order successor. Check hasNext first, because on
	 * an exhausted iterator this throws NullPointerException.
	 */
	public final String next()
	{
		String key = node.name;
		node = node.next();
		return key;
	}
}
