/*
 * Ordered tree of disjoint int ranges used as a pool of free ids. init(true) starts with 0..32765,
 * takeNext hands out the lowest free id, and remove gives an id back and merges it with its
 * neighbours.
 */
package com.solvelix.alphablitz;

class IntervalSet extends SortedTree
{
	public final IntervalSet init( boolean filled)
	{
		super.init();
		setOrdered( true);
		
		if ( filled)
		{
			IntRange r = new IntRange();
			r.set( 0, 32765);
			insert( r, 0);
		}
		return this;
	}

	@Override
	public final int compare( IntRange v1, IntRange v2) { return v1.compareRange(v2); }
				
	public final int remove(int aNumber)
	{
		IntRange r = new IntRange();
		r.setSingle(aNumber);
		
		SortedTreeNode e = insert( r, 0);
		
		//merge the returned number with adjacent free ranges
		if ( e!=null)
		{
			SortedTreeNode m = e.prev();
			SortedTreeNode n = e.next();
			if ( m!=null)
			{
				// Example: with 3..4 and 6..9 free, removing 5 joins the previous range to give
				// 3..5, then the next to give 3..9.
				if( e.value().merge(m.value()))
					removeNode(m);
			}
			
			if (n!=null)
			if( e.value().merge(n.value()))
					removeNode(n);
		}
		
		return 0;
	}
	
	public final int takeNext()
	{
		SortedTreeNode n = first();
		int result;
		// When no ranges are left, the result is 32766, one past the filled range.
		if ( n!=null)
		{
			IntRange r = n.value();
			result = r.nextValue();
			if ( r.isExhausted()) removeNode(n);
		} else 
			result = 32766;
		
		return result;
	}
	
	
}
