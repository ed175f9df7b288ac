package com.solvelix.alphablitz;

/**
 * Unchecked error thrown by Faults.raise.
 */
class FatalError extends RuntimeException
{
	/**
	 * Returns itself so it can be thrown inline.
	 */
	public final FatalError build()
	{
		return this;
	}
}
