package com.solvelix.alphablitz;

/**
 * Per-sound settings table of SoundManager (soundConfig). It is created and never read, so it has
 * no member beyond init.
 */
class SoundConfigMap
{
	public final SoundConfigMap init()
	{
		return this;
	}
}
