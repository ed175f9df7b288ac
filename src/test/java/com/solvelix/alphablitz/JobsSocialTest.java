package com.solvelix.alphablitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The social and account jobs, each from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h960dp-mdpi", instrumentedPackages = {"com.solvelix.alphablitz"})
public class JobsSocialTest {
	PrintStream out = System.out;
	HostLauncher launcher = new HostLauncher(out);

	@After
	public void tearDown() {
		System.setOut(out);
		launcher.stop();
	}

	/** Starts and waits for the hub. */
	void toHub() throws IOException {
		launcher.start();
		launcher.steps(420);
		assertEquals("BlitzScene, LoginPrompt, Game", HostLauncher.screens());
	}

	/** The touch target with that tag that a tap would reach first (the latest drawn), or null. */
	static Sprite target(int tag) {
		for (int i = SceneRenderer.entities.getSize() - 1; i >= 0; i--) {
			Sprite e = SceneRenderer.entities.get(i);
			if (e.getTag() == tag) {
				return e;
			}
		}
		return null;
	}

	/** Taps the touch target with that tag, then lets 30 frames pass. */
	void press(int tag) {
		Sprite s = target(tag);
		assertTrue("no touch target " + tag + " on " + HostLauncher.screens(), s != null);
		launcher.tap(s);
		launcher.steps(30);
	}

	/** Builds MonkeyGame again, as when the player comes back to the game, with the same servers. */
	void relaunch() {
		launcher.controller.pause().stop().destroy();
		launcher.controller = Robolectric.buildActivity(MonkeyGame.class).setup();
		launcher.controller.windowFocusChanged(true);
		launcher.activity = launcher.controller.get();
		launcher.activity.game.onSurfaceCreated(null, null);
		launcher.activity.game.onSurfaceChanged(null, HostLauncher.WIDTH, HostLauncher.HEIGHT);
		launcher.steps(3);
	}

	/** The leaderboard hub lists the player; tapping the row opens the player's stats, OKAY closes them. */
	@Test
	public void leaderboardRowOpensPlayerStats() throws IOException {
		toHub();
		press(0);
		assertTrue(HostLauncher.screens(), HostLauncher.screenUp("StatsScreen"));
		press(150);
		launcher.steps(30);
		assertEquals("BlitzScene, LoginPrompt, Game", HostLauncher.screens());
	}

	/** Settings from the menu button: music slider to zero, hints and rating off; a new start reads them back. */
	@Test
	public void settingsAreSavedAndComeBackOnTheNextStart() throws IOException {
		toHub();
		press(10);
		float[] c = HostLauncher.centre(target(70));
		launcher.drag(Arrays.asList(new float[]{c[0] + 237, c[1]}, new float[]{c[0], c[1]}, new float[]{c[0] - 275, c[1]}), 3);
		launcher.step();
		press(90);
		press(100);
		press(30);
		assertEquals(0, GameState2.getMusicVolume());
		launcher.steps(90);
		relaunch();
		assertEquals(0, GameState2.getMusicVolume());
		assertFalse(GameState2.isShowHints());
		assertFalse(GameState2.isRatingSuggested());
	}

	/** The server names the new player in its upcall reply; the local save keeps the name for the next start. */
	@Test
	public void accountNameFromTheServerIsKeptInTheLocalSave() throws IOException {
		toHub();
		assertEquals(Arrays.asList("upcl"), launcher.gameServer.getCommands());
		assertEquals("u1", Account.getUserName());
		relaunch();
		assertEquals("u1", Account.getUserName());
		launcher.steps(120);
		assertEquals("u1", Account.getUserName());
	}

	/** CONNECT on the hub opens the connecting popup; the sign-in ends in cancel and the hub offers CONNECT again. */
	@Test
	public void facebookConnectCancelledClosesThePopup() throws IOException {
		toHub();
		press(151);
		assertTrue(HostLauncher.screens(), HostLauncher.screenUp("FacebookConnectPopup"));
		launcher.steps(60);
		assertEquals("BlitzScene, LoginPrompt, Game", HostLauncher.screens());
		assertFalse(FacebookSession.canLogin());
		assertTrue(target(151) != null);
	}
	/**
	 * Analytics starts with the hub: the options decision comes back from the analytics stand-in and
	 * is applied, the player's id (the account name, kept as the device id) tags the session, and
	 * Play sends an onboarding event.
	 */
	@Test
	public void analyticsDecisionAndEventsReachTheAnalyticsServer() throws IOException {
		toHub();
		assertEquals("ANDROID", GameMain2.remoteConfig.getString("platform", ""));
		assertEquals(GameMain2.remoteConfig.getInt("gpa", -1), AppConfig.gamesPerAd);
		assertEquals("u1", GameState2.deviceId);
		assertEquals("u1", Analytics.currentProvider().getUserId());
		press(30);
		assertTrue(launcher.analyticsServer.getEventNames().toString(), launcher.analyticsServer.getEventNames().contains("onboarding"));
	}
	/**
	 * The hub shows the server's weekly tournament; when the week has ended with the player on top,
	 * the next start shows the results screen with the first place, counted in item 29; OKAY closes it.
	 */
	@Test
	public void endedTournamentShowsTheResultsScreen() throws IOException {
		toHub();
		assertEquals("t1", Account.getTaskReward(1).tournamentId);
		launcher.gameServer.scoreForTest("u1", 5000);
		launcher.gameServer.endTournament();
		relaunch();
		assertTrue(HostLauncher.screens(), launcher.stepUntilScreen("TournamentResultsScreen", 600));
		assertEquals(1, Account.getItemCount(29));
		launcher.steps(30);
		press(150);
		launcher.steps(30);
		assertFalse(HostLauncher.screens(), HostLauncher.screenUp("TournamentResultsScreen"));
	}
}
