package com.solvelix.alphablitz;

/**
 * A play waiting in SoundManager.delayedQueue: update() counts delay down and plays the named
 * sound when it reaches 0, copying the play's handle into callback when there is one.
 */
class DelayedSound {
	String name = "";
	float delay = 0.0f;
	int priority = 0;
	int index = 0;
	LoadTask2 callback = null;

	/**
	 * Sets the sound name, the seconds left, the priority, the variant index and the handle to
	 * fill (null for none).
	 */
	public final DelayedSound configure(String name, float delay, int priority, int index, LoadTask2 callback) {
		this.name = name;
		this.delay = delay;
		this.priority = priority;
		this.index = index;
		this.callback = callback;
		return this;
	}
}
