/*
 * Walks a GeNode chain from its head: pop returns the current node and moves on via next(); check
 * hasNext first.
 */
package com.solvelix.alphablitz;

class GeNodeStack
{
	GeNode head = null;
	public final GeNodeStack setHead(GeNode head)
	{
		this.head = head;
		return this;
	}
	public final boolean hasNext() { return (null != head); }
	public final GeNode pop()
	{
		GeNode stacked = head;
	    head = head.next();
	    return stacked;
	}
}
