/*
 * Wraps Android's SoundPool for 32 sound-effect channels and one MediaPlayer for music. Each
 * channel index maps to a SoundChannel holding its stream id, pan, volume, rate and state. The
 * channel methods keep that state in step with the pool calls. musicState uses the same three
 * values for the track. pauseAll and resumeAll leave channel states alone, and resumeAll only
 * resumes what is in state 1, so a channel or track paused on its own stays paused.
 */
package com.solvelix.alphablitz;

import android.media.MediaPlayer;
import android.media.SoundPool;

class AudioManager {
	MediaPlayer music;
	float musicVolume = 1.0f;
	int musicState = 0;
	SoundChannel[] channels = new SoundChannel[32];
	BBAndroidGame game;
	SoundPool pool;
	AudioManager() {
		this.game = BBAndroidGame.a();
		// Allows up to 32 streams, matching the channel array; stream type 3 is Android's music
		// stream.
		this.pool = new SoundPool(32, 3, 0);
		for (int i = 0; i < 32; ++i) {
			this.channels[i] = new SoundChannel();
		}
	}

	int pauseAll() {
		if (this.getMusicState() == 1) {
			this.music.pause();
		}
		for (int i = 0; i < 32; ++i) {
			if (this.channels[i].state != 1) continue;
			this.pool.pause(this.channels[i].streamId);
		}
		return 0;
	}

	int resumeAll() {
		if (this.musicState == 1) {
			this.music.start();
		}
		for (int i = 0; i < 32; ++i) {
			if (this.channels[i].state != 1) continue;
			this.pool.resume(this.channels[i].streamId);
		}
		return 0;
	}

	/**
	 * The sample comes through the game object; a returned id of 0 is treated as a failed load and
	 * leaves sound untouched.
	 */
	boolean loadInto(SoundSample sound, String path) {
		int soundId = this.game.a(path, this.pool);
		if (soundId == 0) {
			return false;
		}
		sound.setSoundId(soundId);
		return true;
	}

	SoundSample loadSound(String path) {
		SoundSample.purge(this.pool);
		SoundSample sound = new SoundSample();
		if (!this.loadInto(sound, path)) {
			return null;
		}
		return sound;
	}

	/**
	 * channelIndex must be 0 to 31. Any stream already on this channel is stopped first, so a
	 * channel plays one sound at a time.
	 */
	int playChannel(SoundSample sound, int channelIndex, int flags) {
		SoundSample.purge(this.pool);
		SoundChannel channel = this.channels[channelIndex];
		if (channel.state != 0) {
			this.pool.stop(channel.streamId);
		}
		// Pan runs from -1 (left) to 1 (right) and splits the channel volume. With volume 1 and
		// pan 0.5, rightShare is 0.75, so right gets 0.75 and left 0.25.
		float rightShare = channel.pan * 0.5f + 0.5f;
		float rightVolume = channel.volume * rightShare;
		float leftVolume = channel.volume - rightVolume;
		// Bit 1 of flags asks for looping; SoundPool treats a loop count of -1 as endless.
		int loop = (flags & 1) != 0 ? -1 : 0;
		int attempt = 0;
		// Retries up to 100 times, 100 ms apart, until a stream starts
		while (attempt < 100) {
			channel.streamId = this.pool.play(sound.soundId, leftVolume, rightVolume, 0, loop, channel.rate);
			if (channel.streamId != 0) {
				channel.state = 1;
				break;
			}
			try {
				Thread.sleep(100L);
				++attempt;
				continue;
			}
			catch (InterruptedException interruptedException) {
				++attempt;
			}
		}
		return 0;
	}

	int stopChannel(int channelIndex) {
		SoundChannel channel = this.channels[channelIndex];
		if (channel.state != 0) {
			this.pool.stop(channel.streamId);
			channel.state = 0;
		}
		return 0;
	}

	int pauseChannel(int channelIndex) {
		SoundChannel channel = this.channels[channelIndex];
		if (channel.state == 1) {
			this.pool.pause(channel.streamId);
			channel.state = 2;
		}
		return 0;
	}

	int resumeChannel(int channelIndex) {
		SoundChannel channel = this.channels[channelIndex];

		if (channel.state == 2) {
			this.pool.resume(channel.streamId);
			channel.state = 1;
		}
		return 0;
	}

	/**
	 * Returns the channel's state: 0 stopped, 1 playing, 2 paused. A sound that ended by itself
	 * still counts as playing, since SoundPool does not report the end of a stream.
	 */
	int getChannelState(int channelIndex) {
		return this.channels[channelIndex].state;
	}

	int findFreeChannel(int channelIndex) {
		return -1;
	}

	int setChannelVolume(int channelIndex, float volume) {
		SoundChannel channel = this.channels[channelIndex];
		channel.volume = volume;
		// A stored stream id means a stream may still be live, so the new left/right split is
		// pushed to it at once. The value is kept for the next play either way.
		if (channel.streamId != 0) {
			float rightShare = channel.pan * 0.5f + 0.5f;
			float rightVolume = channel.volume * rightShare;
			float leftVolume = channel.volume - rightVolume;
			this.pool.setVolume(channel.streamId, leftVolume, rightVolume);
		}
		return 0;
	}

	int setChannelPan(int channelIndex, float pan) {
		SoundChannel channel = this.channels[channelIndex];
		channel.pan = pan;
		if (channel.streamId != 0) {
			float rightShare = channel.pan * 0.5f + 0.5f;
			float rightVolume = channel.volume * rightShare;
			float leftVolume = channel.volume - rightVolume;
			this.pool.setVolume(channel.streamId, leftVolume, rightVolume);
		}
		return 0;
	}

	/**
	 * Any current track is released first. Returns -1 when the game object yields no player,
	 * leaving music null and musicState 0.
	 */
	int playMusic(String path, int flags) {
		this.stopMusic();
		this.music = this.game.f(path);
		if (this.music == null) {
			return -1;
		}
		this.music.setLooping((flags & 1) != 0);
		// musicVolume is applied here, so a volume set while nothing played still takes effect.
		this.music.setVolume(this.musicVolume, this.musicVolume);
		this.music.start();
		this.musicState = 1;
		return 0;
	}

	int stopMusic() {
		if (this.music != null) {
			this.music.release();
			this.musicState = 0;
			this.music = null;
		}
		return 0;
	}

	int pauseMusic() {
		if (this.musicState == 1 && this.music.isPlaying()) {
			this.music.pause();
			this.musicState = 2;
		}
		return 0;
	}

	int resumeMusic() {
		if (this.musicState == 2) {
			this.music.start();
			this.musicState = 1;
		}
		return 0;
	}

	int getMusicState() {
		// A finished non-looping track drops to state 0 here. pauseAll relies on this
		// check.
		if (this.musicState == 1 && !this.music.isPlaying() && !this.music.isLooping()) {
			this.musicState = 0;
		}
		return this.musicState;
	}

	int setMusicVolume(float volume) {
		if (this.musicState != 0) {
			this.music.setVolume(volume, volume);
		}
		this.musicVolume = volume;
		return 0;
	}
}
