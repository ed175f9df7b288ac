package com.solvelix.alphablitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.PrintStream;
import java.time.Instant;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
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

	/**
	 * Starts and waits for the hub (loading ends at the latest 6 s in) and for the server's first
	 * answer, which names the player.
	 */
	void toHub() throws IOException {
		launcher.start();
		launcher.steps(420);
		assertEquals("BlitzScene, LoginPrompt, Game", HostLauncher.screens());
		assertTrue(stepUntil(() -> Account.getUserName().length() != 0));
	}

	/**
	 * Steps until cond holds, at most 600 frames; each frame also waits 5 ms, as the stand-in servers
	 * answer on their own threads. True when it came.
	 */
	boolean stepUntil(BooleanSupplier cond) throws IOException {
		for (int i = 0; i < 600 && !cond.getAsBoolean(); i++) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			launcher.step();
		}
		return cond.getAsBoolean();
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
		launcher.restart();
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
		assertTrue(launcher.gameServer.getCommands().contains("upcl"));
		assertEquals("u1", Account.getUserName());
		// The account's retry timer writes the local save within 5 s of the change.
		launcher.steps(300);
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
		assertTrue(target(151) != null);
	}
	/**
	 * Analytics starts with the hub: the options decision comes back from the analytics stand-in,
	 * the player's id (the account name, kept as the device id) tags the session, the first start
	 * and Play send onboarding events.
	 */
	@Test
	public void analyticsDecisionAndEventsReachTheAnalyticsServer() throws IOException {
		toHub();
		assertTrue(stepUntil(() -> GameMain2.remoteConfig != null));
		assertTrue(stepUntil(() -> "u1".equals(Analytics.currentProvider().getUserId())));
		// A first start: FirstRun comes once analytics runs, with the app's version code as the build.
		assertTrue(stepUntil(() -> launcher.analyticsServer.getEvents("onboarding").toString().contains("\"step\":\"FirstRun\"")));
		assertEquals(1, launcher.analyticsServer.getEvents("onboarding").get(0).optJSONObject("eventParams").optInt("build"));
		press(30);
		assertTrue(launcher.analyticsServer.getEventNames().toString(), stepUntil(() -> launcher.analyticsServer.getEvents("onboarding").toString().contains("\"step\":\"Play\"")));
	}
	/**
	 * The hub shows the server's weekly tournament and counts down to its end; when the week has
	 * ended with the player on top, the next start shows the results screen with the first place,
	 * counted in item 29; OKAY closes it.
	 */
	@Test
	public void endedTournamentShowsTheResultsScreen() throws IOException {
		toHub();
		assertEquals("t1", Account.getTaskReward(1).tournamentId);
		launcher.step();
		String[] left = JobsPlayTest.screen(LoginPrompt.class).getFlagChild(110, true).getContent().split(":");
		int shown = ((Integer.parseInt(left[0]) * 24 + Integer.parseInt(left[1])) * 60 + Integer.parseInt(left[2])) * 60 + Integer.parseInt(left[3]);
		assertEquals(Account.getTaskReward(1).endTime - Instant.now().getEpochSecond(), shown, 60);
		launcher.gameServer.scoreForTest("u1", 5000);
		launcher.gameServer.endTournament();
		launcher.steps(300);
		relaunch();
		assertTrue(HostLauncher.screens(), stepUntil(() -> HostLauncher.screenUp("TournamentResultsScreen")));
		assertEquals(1, Account.getItemCount(29));
		launcher.steps(30);
		press(150);
		launcher.steps(30);
		assertFalse(HostLauncher.screens(), HostLauncher.screenUp("TournamentResultsScreen"));
	}
}
