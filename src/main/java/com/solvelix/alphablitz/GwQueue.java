package com.solvelix.alphablitz;

/**
 * Walks the values of a SortedStringListCBase tree in ascending key order.
 */
class GwQueue
{
	BoneAttachmentNode head = null;

	/**
	 * Starts at head, normally the tree's first(); null gives an empty queue.
	 */
	public final GwQueue init(BoneAttachmentNode head)
	{
		this.head = head;
		return this;
	}

	public final boolean hasHead() { return (null != head); }

	/**
	 * Returns the current value and moves to the in-order successor. Check hasHead first, because
	 * on an empty queue this throws NullPointerException.
	 */
	public final BoneAttachment pop()
	{
		BoneAttachmentNode current = head;
		head = head.next();
		return current.value;
	}
}
