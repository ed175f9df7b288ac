package com.solvelix.alphablitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.android.vending.billing.IInAppBillingService;

/**
 * The blitz round from the start, played as JobsPlayTest plays a round: offered by the options
 * decision of the analytics service to a player with three rounds played, its score is sent to
 * the analytics service when the results have shown long enough. And the restore of the bought
 * "noads" after a restart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h960dp-mdpi", instrumentedPackages = {"com.solvelix.alphablitz"})
public class JobsBlitzTest {
	final JobsPlayTest play = new JobsPlayTest();
	final JobsShopTest shop = new JobsShopTest();
	final HostLauncher launcher = play.launcher;

	@After
	public void tearDown() {
		play.tearDown();
		BillingStore.billingService = null;
		IInAppBillingService.Stub.clearForTest();
	}

	/**
	 * The analytics service's options decision puts the player in the blitz group; a player with
	 * three rounds played taps PLAY, then PLAY on the charm picker: the round is a blitz round,
	 * and 16 s into its results its score reaches the analytics service.
	 */
	@Test
	public void blitzRoundOfferedByTheDecisionSendsItsScore() throws Exception {
		launcher.start();
		launcher.analyticsServer.decideForTest(AppConfig.decisionName, new JSONObject("{\"ab\":{\"blitz\":1}}"));
		assertTrue(HostLauncher.screens(), play.waitUntil(() -> HostLauncher.findTag("Game", 30) != null && !HostLauncher.screenUp("LoadingScene"), 600));
		// A player past the tutorial with three rounds played.
		Account.setItem(34, 1, true);
		Account.setItem(35, 1, true);
		Account.setItem(36, 1, true);
		GameState2.achievementCount = 3;
		assertTrue("the options decision offers blitz", play.waitUntil(GameMain2::isBlitzAvailable, 600));
		launcher.idle(480);
		launcher.tapTag("Game", 30); // PLAY
		assertTrue(HostLauncher.screens(), play.waitUntil(() -> HostLauncher.screenUp("CharmPickScreen"), 100));
		launcher.idle(640);
		launcher.tapTag("Game", 30); // PLAY
		assertTrue(HostLauncher.screens(), play.waitUntil(() -> JobsPlayTest.screen(GameScreen2.class) != null && JobsPlayTest.screen(GameScreen2.class).phase == 2, 400));
		GameScreen2 game = JobsPlayTest.screen(GameScreen2.class);
		assertTrue(game.isBlitzMode());
		play.traceWord(4);
		for (int i = 0; i < 100 && game.phase != 7; i++) {
			launcher.idle(1000);
		}
		assertEquals(7, game.phase);
		// The results show for 16 s before the score is sent.
		launcher.idle(15000);
		assertFalse(GameMain2.isBlitzSubmitted());
		launcher.idle(2000);
		assertTrue(launcher.stepUntil(() -> !launcher.analyticsServer.getEvents("blitz").isEmpty(), 300));
		JSONObject sent = launcher.analyticsServer.getEvents("blitz").get(0);
		assertTrue(game.session.score > 0);
		assertEquals(game.session.score, sent.getJSONObject("eventParams").getInt("score"));
	}

	/**
	 * A bought "noads" is restored at each start: at the first start after the purchase the game
	 * server checks it, the game turns ad-free and its coins are credited; after another restart the
	 * server checks it again for the same player (paid, nothing new to credit), the game is ad-free
	 * again and its coins are not given twice.
	 */
	@Test
	public void removeAdsBoughtStaysAfterARestart() throws Exception {
		shop.launcher = launcher;
		shop.toHub(true);
		int coins = Account.getItemCount(0);
		assertTrue(launcher.stepUntil(() -> Account.resetTimer == 0.0f, 1200)); // the save is written
		IInAppBillingService.Stub.grantForTest("{\"productId\":\"noads\",\"purchaseToken\":\"tok-r\",\"purchaseState\":0}", "sig-r", "tok-r");
		launcher.restart();
		assertTrue(launcher.stepUntil(GameState2::isAdFree, 300));
		assertTrue(launcher.stepUntil(() -> Account.getItemCount(0) == coins + 10000, 300));
		assertTrue(launcher.stepUntil(() -> Account.resetTimer == 0.0f, 1200)); // the saves are written
		launcher.restart();
		assertTrue(launcher.stepUntil(GameState2::isAdFree, 300));
		assertEquals(coins + 10000, Account.getItemCount(0));
	}
}
