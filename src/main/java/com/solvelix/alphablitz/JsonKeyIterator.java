package com.solvelix.alphablitz;

/**
 * Walks the String keys of a JsonObject (SkeletonJson's keys().iterator()) in ascending order.
 */
class JsonKeyIterator
{
	LyNode node = null;

	/**
	 * Starts at node, normally JsonObject.lastNode(); null gives an empty iterator.
	 */
	public final JsonKeyIterator init(LyNode node)
	{
		this.node = node;
		return this;
	}

	public final boolean hasNext() { return (null != node); }

	/**
	 * Returns the current key and moves on to the next larger one. Check hasNext first.
	 */
	public final String next()
	{
		String key = node.name;
		node = node.next();
		return key;
	}
}
