package com.solvelix.alphablitz;

/**
 * Seeded random source of the deal and the effects: a linear congruential generator, so the same
 * seed always gives the same sequence. Every call advances seed once.
 */
class RandomUtil
{
	static int seed = 1234;

	/**
	 * Advances seed and returns a value in [0, 1) built from bits 8..31 of the new seed.
	 */
	public static float random()
	{
		seed = seed * 1664525 + 1013904223;
		return (float)((seed >> 8) & 0xffffff) / 0x1000000;
	}

	/**
	 * A value between 0 (inclusive) and range (exclusive); a negative range gives (range, 0].
	 */
	public static float random(float range)
	{
		return random() * range;
	}

	/**
	 * A value in [low, high).
	 */
	public static float random(float low, float high)
	{
		return random(high - low) + low;
	}

	/** Same as random(). */
	public static float nextFloat()
	{
		return random();
	}

	/** Same as random(range). */
	public static float nextFloat(float range)
	{
		return random(range);
	}

	/** Same as random(range). */
	public static float next(float range)
	{
		return random(range);
	}

	/** Same as random(range). */
	public static float randomFloat(float range)
	{
		return random(range);
	}

	/** Same as random(low, high). */
	public static float randomFloat(float low, float high)
	{
		return random(low, high);
	}

	/** Same as random(range). */
	public static float randomUpTo(float range)
	{
		return random(range);
	}

	/** Same as random(range). */
	public static float upTo(float range)
	{
		return random(range);
	}

	/** Same as random(range). */
	public static float randomRange(float range)
	{
		return random(range);
	}

	/** Same as random(low, high). */
	public static float range(float low, float high)
	{
		return random(low, high);
	}
}
