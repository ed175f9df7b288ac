package com.solvelix.alphablitz;

/**
 * In-order cursor over a ResourceLoaderTree, seeded with its first node (null on an empty tree).
 */
class ResourceLoaderNodeStack
{
	ResourceLoaderNode head = null;
	public final ResourceLoaderNodeStack init(ResourceLoaderNode head)
	{
		this.head = head;
		return this;
	}
	public final boolean hasNext() { return (null != head); }
	/**
	 * Returns the current node and moves to its successor. Check hasNext first, because on an
	 * exhausted cursor this throws NullPointerException.
	 */
	public final ResourceLoaderNode next()
	{
		ResourceLoaderNode current = head;
		head = head.next();
		return current;
	}
}
