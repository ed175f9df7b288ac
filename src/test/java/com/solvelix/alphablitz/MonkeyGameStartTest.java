package com.solvelix.alphablitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start: MonkeyGame comes up with GameScreen as the engine's scene, runs the loading scene, then
 * the hub.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h960dp-mdpi", instrumentedPackages = {"com.solvelix.alphablitz"})
public class MonkeyGameStartTest {
	PrintStream out = System.out;
	HostLauncher launcher = new HostLauncher(out);

	@After
	public void tearDown() {
		System.setOut(out);
		launcher.stop();
	}

	@Test
	public void loadingSceneRunsAfterTheFirstFrames() throws IOException {
		MonkeyGame activity = launcher.start();
		assertTrue(activity.game.getScene() instanceof GameScreen);
		for (int i = 0; i < 10; i++) {
			launcher.step();
		}
		assertTrue(HostLauncher.screens(), HostLauncher.screens().contains("LoadingScene"));
		// Loading ends at the latest 6 s in, when the login step opens; the hub and the HUD stay.
		for (int i = 10; i < 420; i++) {
			launcher.step();
		}
		assertEquals("BlitzScene, LoginPrompt, Game", HostLauncher.screens());
	}

	/** A save that cannot be read starts the game as a new one: the hub comes up. */
	@Test
	public void anUnreadableSaveStartsOnTheDefaults() throws IOException {
		RuntimeEnvironment.getApplication().getSharedPreferences("gamestate", 0).edit().putString("gamestate", "{broken").commit();
		launcher.start();
		for (int i = 0; i < 420; i++) {
			launcher.step();
		}
		assertEquals("BlitzScene, LoginPrompt, Game", HostLauncher.screens());
	}
}
