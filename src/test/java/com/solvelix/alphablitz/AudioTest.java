/*
 * Tests AudioEngine's channel and music calls under Robolectric, with a fresh AudioManager
 * installed before each test. Each test drives AudioEngine's static methods and then checks the
 * shadowed SoundPool playbacks, the MediaPlayer state and the engine's state codes: 0 after stop
 * or after a track ends, 1 while playing and 2 while paused.
 */
package com.solvelix.alphablitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;

import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

/** The channel and music rules of AudioEngine and AudioManager that SoundManager's plays rest on. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
	/**
	 * Holds System.out from before setUp so that tearDown can put it back after the game objects
	 * have run.
	 */
	PrintStream out;
	AudioManager manager;

	@Before
	public void setUp() {
		out = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The constructor runs for what it sets up; the instance is not kept.
		new BBAndroidGame(activity, null);
		manager = new AudioManager();
		// AudioEngine's static calls then go to this manager, whose pool and music player the
		// tests inspect.
		AudioEngine.setManager(manager);
	}

	@After
	public void tearDown() {
		System.setOut(out);
	}

	SourceHolder loadSound(String path) {
		return AudioEngine.loadSound(path);
	}

	@Test
	public void playSplitsVolumeByPanLoopsOnFlagAndSkipsMissingSources() {
		SourceHolder hit = loadSound("/sdcard/hit.ogg");
		AudioEngine.setChannelVolume(3, 1.0f);
		AudioEngine.setChannelPan(3, 0.5f);
		AudioEngine.playChannel(hit, 3, 1);
		AudioEngine.playChannel(hit, 4, 0);
		AudioEngine.playChannel(null, 5, 0);
		AudioEngine.playChannel(new SourceHolder(), 6, 0);

		List<ShadowSoundPool.Playback> plays = shadowOf(manager.pool).getPathPlaybacks("/sdcard/hit.ogg");
		assertEquals(2, plays.size());
		// Volume 1.0 with pan 0.5 gives left 0.25 and right 0.75. Channel 4 has no pan set, so it
		// gets 0.5 on each side. A loop flag of 1 reaches SoundPool as -1, and 0 stays 0.
		assertEquals(0.25f, plays.get(0).leftVolume, 1e-6f);
		assertEquals(0.75f, plays.get(0).rightVolume, 1e-6f);
		assertEquals(-1, plays.get(0).loop);
		assertEquals(0.5f, plays.get(1).leftVolume, 1e-6f);
		assertEquals(0.5f, plays.get(1).rightVolume, 1e-6f);
		assertEquals(0, plays.get(1).loop);
		// Neither a null holder nor an empty SourceHolder starts a play, so those channels stay at
		// 0.
		assertEquals(0, AudioEngine.channelState(5));
		assertEquals(0, AudioEngine.channelState(6));
	}

	@Test
	public void channelStatesFollowPlayPauseResumeStop() {
		AudioEngine.playChannel(loadSound("/sdcard/hit.ogg"), 2, 0);
		assertEquals(1, AudioEngine.channelState(2));
		AudioEngine.pauseChannel(2);
		assertEquals(2, AudioEngine.channelState(2));
		AudioEngine.resumeChannel(2);
		assertEquals(1, AudioEngine.channelState(2));
		AudioEngine.stopChannel(2);
		assertEquals(0, AudioEngine.channelState(2));
		// A stopped channel neither resumes nor pauses.
		AudioEngine.resumeChannel(2);
		AudioEngine.pauseChannel(2);
		assertEquals(0, AudioEngine.channelState(2));
	}

	@Test
	public void musicStateEndsWithANonLoopingTrackAndMissingMusicPlaysNothing() {
		// Both tracks last 1000 ms, so idling the looper for 1500 ms carries playback past their
		// end.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/song.ogg"), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/loop.ogg"), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Setting this source throws, which is the failure path for playMusic.
		ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/none.ogg"), new IOException("missing"));

		AudioEngine.setMusicVolume(0.5f);
		assertEquals(0, AudioEngine.playMusic("/sdcard/song.ogg", 0));
		// The volume set before playMusic is applied to the new player.
		assertEquals(0.5f, shadowOf(manager.music).getLeftVolume(), 1e-6f);
		assertEquals(1, AudioEngine.musicState());
		AudioEngine.pauseMusic();
		assertEquals(2, AudioEngine.musicState());
		AudioEngine.resumeMusic();
		assertEquals(1, AudioEngine.musicState());
		// Leaving the app pauses the track; coming back plays it on.
		AudioEngine.pauseAll();
		AudioEngine.resumeAll();
		assertEquals(1, AudioEngine.musicState());
		assertTrue(manager.music.isPlaying());
		// The track played with flag 0 does not loop, so it finishes here and the state drops to
		// 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(0, AudioEngine.musicState());

		// The finished track's player is let go when the next one starts.
		MediaPlayer finished = manager.music;
		AudioEngine.playMusic("/sdcard/loop.ogg", 1);
		// END is the shadow state of a released MediaPlayer.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(finished).getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// Flag 1 makes this track loop, so it is still playing after its 1000 ms.
		assertEquals(1, AudioEngine.musicState());

		// A failed load returns -1 and leaves no music playing.
		assertEquals(-1, AudioEngine.playMusic("/sdcard/none.ogg", 0));
		assertEquals(0, AudioEngine.musicState());
	}
}
