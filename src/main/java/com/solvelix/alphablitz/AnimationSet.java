/*
 * Loads three images for one path (the base, plus the "_c" and "_s" variants) and acquires each,
 * so release can later give them back.
 */
package com.solvelix.alphablitz;

class AnimationSet
{
	String name = "";
	TextureRequest baseAnim = null;
	TextureRequest colorAnim = null;
	TextureRequest shadowAnim = null;

	public final AnimationSet load(String path)
	{
		name = path;

		// An empty path loads nothing; all three stay null and release then skips them.
		if (name.length() != 0)
		{
			baseAnim = Assets2.loadImage(path, false, true);
			baseAnim.acquire();

			colorAnim = Assets2.loadImage(path + "_c", false, true);
			colorAnim.acquire();

			shadowAnim = Assets2.loadImage(path + "_s", false, true);
			shadowAnim.acquire();
		}

		return this;
	}

	public final int release()
	{
		if (baseAnim != null)
			baseAnim.release();

		if (colorAnim != null)
			colorAnim.release();

		if (shadowAnim != null)
			shadowAnim.release();

		return 0;
	}
}
