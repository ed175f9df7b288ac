/*
 * Inclusive range of ints from start to end. nextValue takes values from the front and the range
 * is exhausted once start passes end. merge joins a range that touches either side, and
 * compareRange returns 0 when the ranges overlap.
 */
package com.solvelix.alphablitz;

class IntRange{
	int start = 0;
	int end = 0;

	public final IntRange set(int x, int x1)
	{
		this.start = x;
		this.end = x1;
		return this;
	}

	public final IntRange setSingle(int aNumber)
	{
		start = aNumber;
		end = aNumber;
		return this;
	}

	public final boolean merge(IntRange n)
	{
		boolean result = true;
		
		// Example: this is 5..7 and n is 2..4; 5-4 is 1, so this becomes 2..7.
		if ( start- n.end == 1)
		{
			start = n.start;
		} 
		else 
		if ( end - n.start == -1)
		{
			end = n.end;
		} 
		else result = false;
	
		return result;
	}

	public final int nextValue()
	{
		int result = start;
		start++;
		return result;
	}
	
	public final boolean isExhausted()
	{
		return start > end;
	}
	
	public final int compareRange(IntRange n)
	{
		int result;
		if ( end < n.start)
		{
			result = -1;
		} else if ( start > n.end) result = 1; else result = 0;
		return result;
	}

}
