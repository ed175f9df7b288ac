/*
 * Walks a LyNode chain from its head: pop returns the current node and moves on via next(); check
 * hasNext first.
 */
package com.solvelix.alphablitz;

class LyNodeStack
{
	LyNode head = null;
	public final LyNodeStack setHead(LyNode head)
	{
		this.head = head;
		return this;
	}
	public final boolean hasNext() { return (null != head); }
	public final LyNode pop()
	{
		LyNode stacked = head;
	    head = head.next();
	    return stacked;
	}
}
