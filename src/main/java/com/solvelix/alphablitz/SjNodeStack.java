/*
 * Walks an SjNode chain from its head: pop returns the current node and moves on via next(); check
 * hasNext first.
 */
package com.solvelix.alphablitz;

class SjNodeStack
{
	SjNode head = null;
	public final SjNodeStack setHead(SjNode head)
	{
		this.head = head;
		return this;
	}
	public final boolean hasNext() { return (null != head); }
	public final SjNode pop()
	{
		SjNode stacked = head;
	    head = head.next();
	    return stacked;
	}
}
