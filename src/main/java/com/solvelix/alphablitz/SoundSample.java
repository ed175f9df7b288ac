package com.solvelix.alphablitz;

import android.media.SoundPool;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * One sound loaded into the AudioManager's SoundPool, known by its pool sound id. Once a sample is
 * no longer referenced, the next purge unloads its sound from the pool.
 */
class SoundSample {
	static final ReferenceQueue<SoundSample> released = new ReferenceQueue<SoundSample>();
	static final HashMap<Reference<SoundSample>, Integer> loaded = new HashMap<Reference<SoundSample>, Integer>();

	int soundId = 0;

	/**
	 * Sets the pool sound id and keeps it for purge.
	 */
	public final int setSoundId(int soundId) {
		this.soundId = soundId;
		synchronized (loaded) {
			loaded.put(new WeakReference<SoundSample>(this, released), soundId);
		}
		return 0;
	}

	/**
	 * Unloads from the pool the sounds of the samples that are no longer referenced.
	 */
	public static int purge(SoundPool pool) {
		synchronized (loaded) {
			Reference<? extends SoundSample> ref;
			while ((ref = released.poll()) != null) {
				Integer soundId = loaded.remove(ref);
				if (soundId != null) {
					pool.unload(soundId);
				}
			}
		}
		return 0;
	}
}
