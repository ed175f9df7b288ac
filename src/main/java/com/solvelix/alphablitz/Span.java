/*
 * Holds a count with first and last Sprites; build returns the same instance.
 */
package com.solvelix.alphablitz;

class Span
{
	int count = 0;
	Sprite first = null;
	Sprite last = null;

	public final Span build()
	{
		return this;
	}
}
