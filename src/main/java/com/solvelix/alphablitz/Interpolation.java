package com.solvelix.alphablitz;

/**
 * Static number helpers: larger and smaller of two values, magnitude and rounding.
 */
class Interpolation
{
	public static int max(int a, int b)
	{
		return a > b ? a : b;
	}

	public static float max(float a, float b)
	{
		return a > b ? a : b;
	}

	public static int min(int a, int b)
	{
		return a < b ? a : b;
	}

	public static float min(float a, float b)
	{
		return a < b ? a : b;
	}

	public static int abs(int x)
	{
		return x >= 0 ? x : -x;
	}

	public static float abs(float x)
	{
		return x >= 0.0f ? x : -x;
	}

	/**
	 * Nearest int, halves rounded up (2.5 gives 3, -2.5 gives -2).
	 */
	public static int round(float x)
	{
		return (int)Math.floor(x + 0.5f);
	}
}
