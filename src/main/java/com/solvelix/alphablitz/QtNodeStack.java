/*
 * Walks a QtNode chain from its head: pop returns the current node and moves on via next(); check
 * hasNext first.
 */
package com.solvelix.alphablitz;

class QtNodeStack
{
	QtNode head = null;
	public final QtNodeStack setHead(QtNode head)
	{
		this.head = head;
		return this;
	}
	public final boolean hasNext() { return (null != head); }
	public final QtNode pop()
	{
		QtNode stacked = head;
	    head = head.next();
	    return stacked;
	}
}
