/*
 * Holds one frame's placement events, empty until MovieData.load fills them.
 */
package com.solvelix.alphablitz;

class MovieFrame
{
	FrameEvent placements[] = new FrameEvent[0];

	public final MovieFrame init()
	{
		return this;
	}
}
