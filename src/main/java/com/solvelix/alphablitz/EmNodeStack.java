/*
 * Walks an EmNode chain from its head: pop returns the current node and moves on via next(); check
 * hasNext first.
 */
package com.solvelix.alphablitz;

class EmNodeStack
{
	EmNode head = null;
	public final EmNodeStack setHead(EmNode head)
	{
		this.head = head;
		return this;
	}
	public final boolean hasNext() { return (null != head); }
	public final EmNode pop()
	{
		EmNode stacked = head;
	    head = head.next();
	    return stacked;
	}
}
