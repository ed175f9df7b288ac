package com.solvelix.alphablitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Bootstrap.resetStatics, which MonkeyGame runs before the start, brings a changed program back to its start values. */
public class BootstrapTest {

	@Test
	public void resetStaticsUndoesWhatARunChanged() {
		Bootstrap.resetStatics();
		// Part of a run: a random draw, a launch link, the shop catalogue filled, an option change
		// that schedules an account save, and an ad rule replaced by the remote options.
		RandomUtil.random();
		GameState.setLaunchArgs("http://127.0.0.1/x", new String[] {"a"}, 1, "a+b", true);
		ShopCatalog.initCatalog();
		GameState2.setOfflineAllowed(true);
		AppConfig.gamesPerAd = 9;

		Bootstrap.resetStatics();
		assertEquals(1234, RandomUtil.seed);
		assertEquals("", GameState.launchUrl);
		assertEquals(0, GameState.launchParams.length);
		assertEquals(0, GameState.launchCount);
		assertEquals("", GameState.launchArgs);
		assertEquals(0, GameState.mode);
		assertEquals(0, ShopCatalog.items.size());
		assertFalse(GameState2.offlineAllowed);
		assertEquals(0.0f, Account.saveDelay, 0.0f);
		assertEquals(5, AppConfig.gamesPerAd);
	}
}
