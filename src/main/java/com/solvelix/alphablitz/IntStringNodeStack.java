/*
 * Walks an IntStringNode chain from its head: pop returns the current node and moves on via
 * next(); check hasNext first.
 */
package com.solvelix.alphablitz;

class IntStringNodeStack
{
	IntStringNode head = null;
	public final IntStringNodeStack setHead(IntStringNode head)
	{
		this.head = head;
		return this;
	}
	public final boolean hasNext() { return (null != head); }
	public final IntStringNode pop()
	{
		IntStringNode stacked = head;
	    head = head.next();
	    return stacked;
	}
}
