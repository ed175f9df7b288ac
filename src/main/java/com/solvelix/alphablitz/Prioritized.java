/*
 * Exposes an integer priority through a single getter.
 */
package com.solvelix.alphablitz;

interface Prioritized
{
	public
	int getPriority();
}
