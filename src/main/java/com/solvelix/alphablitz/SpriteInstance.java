/*
 * Holds one sprite's index, transform, opacity and visibility; release passes on to its animation
 * set, if there is one.
 */
package com.solvelix.alphablitz;

class SpriteInstance
{
	boolean visible = true;

	int index = -1;

	float x = 0.0f;
	float y = 0.0f;

	float scaleX = 1.0f;
	float scaleY = 1.0f;

	float rotation = 0.0f;

	float alpha = 1.0f;

	AnimationSet set = null;

	public final SpriteInstance init()
	{
		return this;
	}

	public final int release()
	{
		if (set != null)
			set.release();
		
		return 0;
	}
}
