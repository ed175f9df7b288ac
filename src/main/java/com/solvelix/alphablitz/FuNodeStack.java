/*
 * Walks a FuNode chain from its head: pop returns the current node and moves on via next(); check
 * hasNext first.
 */
package com.solvelix.alphablitz;

class FuNodeStack
{
	FuNode head = null;
	public final FuNodeStack setHead(FuNode head)
	{
		this.head = head;
		return this;
	}
	public final boolean hasNext() { return (null != head); }
	public final FuNode pop()
	{
		FuNode stacked = head;
	    head = head.next();
	    return stacked;
	}
}
