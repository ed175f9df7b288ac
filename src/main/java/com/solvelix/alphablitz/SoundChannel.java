/*
 * Per-channel playback settings and state that AudioManager reads and updates.
 */
package com.solvelix.alphablitz;

class SoundChannel {
	int streamId;
	float pan;
	int state;
	float volume = 1.0f;
	float rate = 1.0f;
}
