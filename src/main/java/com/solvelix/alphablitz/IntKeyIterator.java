package com.solvelix.alphablitz;

/**
 * Walks the int keys of an IntNegatingSorterBase tree in ascending order.
 */
class IntKeyIterator
{
	YaNode node = null;

	/**
	 * Starts at node, normally the tree's first(); null gives an empty iterator.
	 */
	public final IntKeyIterator init(YaNode node)
	{
		this.node = node;
		return this;
	}

	public final boolean hasNext() { return (null != node); }

	/**
	 * Returns the current key and moves to the in-order successor. Check hasNext first, because on
	 * an exhausted iterator this throws NullPointerException.
	 */
	public final int next()
	{
		int key = node.key;
		node = node.next();
		return key;
	}
}
