package com.solvelix.alphablitz;

/**
 * One event of a movie frame: its kind (1 and 3 set the shape, 2 moves, 4 hides), the slot (layer)
 * it acts on, the shape shown, and an optional transform and alpha.
 */
class FrameEvent
{
	int kind = 0;
	int slot = 0;
	int shapeIndex = 0;
	float x = 0.0f;
	float y = 0.0f;
	float scaleX = 0.0f;
	float scaleY = 0.0f;
	float rotation = 0.0f;
	float alpha = 0.0f;
	boolean hasTransform = false;
	boolean hasAlpha = false;

	/**
	 * Returns this so it can be chained after new.
	 */
	public final FrameEvent init()
	{
		return this;
	}
}
