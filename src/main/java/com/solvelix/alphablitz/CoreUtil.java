package com.solvelix.alphablitz;

/**
 * Static path and array helpers.
 */
class CoreUtil
{
	/**
	 * Joins folder and name with one slash; an empty folder gives name alone.
	 */
	public static String combinePath(String folder, String name)
	{
		if (folder.length() == 0)
		{
			return name;
		}
		if (folder.endsWith("/"))
		{
			return folder + name;
		}
		return folder + "/" + name;
	}

	/**
	 * Copies src into dst, as many values as the shorter array holds.
	 */
	public static int copyFloats(float[] src, float[] dst)
	{
		System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length));
		return 0;
	}
}
