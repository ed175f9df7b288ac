package com.solvelix.alphablitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start: MonkeyGame comes up with GameScreen as the engine's scene and runs the loading scene. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h960dp-mdpi", instrumentedPackages = {"com.solvelix.alphablitz"})
public class MonkeyGameStartTest {
	PrintStream out = System.out;

	@After
	public void tearDown() {
		System.setOut(out);
	}

	@Test
	public void loadingSceneRunsAfterTheFirstFrames() {
		HostLauncher launcher = new HostLauncher(out);
		MonkeyGame activity = launcher.start();
		assertTrue(activity.game.getScene() instanceof GameScreen);
		assertEquals(60, Assets.getUpdateRate());
		for (int i = 0; i < 10; i++) {
			launcher.step();
		}
		assertTrue(HostLauncher.screens(), HostLauncher.screens().contains("LoadingScene"));
		assertEquals(640, Assets.getWidth());
	}
}
