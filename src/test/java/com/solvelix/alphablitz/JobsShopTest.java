package com.solvelix.alphablitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import com.android.vending.billing.IInAppBillingService;
import com.uservoice.uservoicesdk.UserVoice;

/**
 * The shop, ad, reward, rating, notification, Kiip, feedback and HockeyApp jobs, each from the
 * program's start on the player's taps. Most play a player who has finished the first rounds (the
 * tutorial flags, items 34 and 35, are set once the save is loaded), so the HUD shows the coin
 * bank and the daily reward.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h960dp-mdpi", instrumentedPackages = {"com.solvelix.alphablitz"})
public class JobsShopTest {
	PrintStream out = System.out;
	HostLauncher launcher = new HostLauncher(out);

	@After
	public void tearDown() {
		System.setOut(out);
		launcher.stop();
		// The store the game bound in this test stays in BillingStore's static field, which the
		// tests after it in this JVM would use without binding their own; so would a purchase granted.
		BillingStore.billingService = null;
		IInAppBillingService.Stub.clearForTest();
	}

	/** Starts the game as a player past the first rounds and steps until the hub and HUD are up. */
	void toHub(boolean dailyRewardSeen) throws IOException {
		startAndLoad();
		Account.setItem(34, 1, true);
		Account.setItem(35, 1, true);
		if (dailyRewardSeen) {
			Account.setItem(36, 1, true);
		}
		launcher.steps(90);
	}

	/** Starts the game and steps until the save is loaded (the account's items exist). */
	void startAndLoad() throws IOException {
		launcher.start();
		for (int i = 0; i < 10 && Account.profile == null; i++) {
			launcher.step();
		}
		assertTrue(Account.profile != null);
	}

	/** The texts of the shown labels with that tag below s, in order, added to texts. */
	static List<String> labels(Sprite s, int tag, List<String> texts) {
		if (s instanceof TextLabel && s.getTag() == tag && s.visible) {
			texts.add(((TextLabel) s).getContent());
		}
		for (int i = 0; s.children != null && i < s.children.getSize(); i++) {
			labels(s.children.get(i), tag, texts);
		}
		return texts;
	}

	/** Taps the sprite with that tag on the screen of that class. */
	void tapOn(String screen, int tag) {
		for (GameNode2 node : HostLauncher.entities()) {
			if (node.getClass().getSimpleName().equals(screen)) {
				Sprite sprite = HostLauncher.findTagIn(node.getRenderer(), tag);
				assertTrue("no tag " + tag + " on " + screen, sprite != null);
				launcher.tap(sprite);
				return;
			}
		}
		throw new AssertionError(screen + " is not up: " + HostLauncher.screens());
	}

	/** Steps until the account's coins differ from coins, at most maxFrames; returns them. */
	int stepUntilCoinsChange(int coins, int maxFrames) {
		for (int i = 0; i < maxFrames && Account.getItemCount(0) == coins; i++) {
			launcher.step();
		}
		return Account.getItemCount(0);
	}

	@Test
	public void coinShopGivesCoinsOnlyForAPurchaseTheServerChecked() throws IOException {
		toHub(true);
		int coins = Account.getItemCount(0);
		launcher.tapTag(50);
		assertTrue(launcher.stepUntilScreen("CoinShopScreen", 10));
		launcher.steps(30);
		// The store lists the seven packs: each shows its coins and the store's price.
		Sprite shop = JobsPlayTest.screen(CoinShopScreen.class).getRenderer();
		assertEquals(Arrays.asList("4,000 Coins", "9,000 Coins", "25,000 Coins", "57,000 Coins", "166,000 Coins", "400,000 Coins", "1,000,000 Coins"), labels(shop, 52, new ArrayList<String>()));
		assertEquals(Arrays.asList("$0.99", "$1.99", "$4.99", "$9.99", "$24.99", "$49.99", "$99.99"), labels(shop, 53, new ArrayList<String>()));
		// Unpaid: the store refuses the first pack's purchase and no coins come.
		tapOn("CoinShopScreen", 53);
		assertEquals(coins, stepUntilCoinsChange(coins, 120));
		assertTrue(logged("NativeStore", "BuyProduct response=3"));
		tapOn("CoinShopScreen", 20);
		launcher.steps(30);
		assertFalse(HostLauncher.screenUp("CoinShopScreen"));
		// Paid through the store: the store restores the purchase at the next start; the game
		// server checks it and the coins of "coins0" are credited.
		assertTrue(launcher.stepUntil(() -> Account.resetTimer == 0.0f, 1200)); // the save is written
		IInAppBillingService.Stub.grantForTest("{\"productId\":\"coins0\",\"purchaseToken\":\"tok-a\",\"purchaseState\":0}", "sig-a", "tok-a");
		launcher.restart();
		assertTrue(launcher.stepUntil(() -> Account.getItemCount(0) == coins + 4000, 300));
		assertTrue(launcher.gameServer.getCommands().toString(), launcher.gameServer.getCommands().contains(AppConfig.purchasePath));
		// The $0.99 pack is the player's highest purchase (the daily reward's tier 2).
		assertEquals(0.99f, GameState2.maxProgress, 0.001f);
	}

	/** Short of coins, the shop lists the packs that cover the shortfall; a row's button picks that row's pack. */
	@Test
	public void coinShopForAShortfallPicksTheTappedRowsPack() throws IOException {
		toHub(true);
		new CoinShopScreen().open(5000);
		assertTrue(launcher.stepUntilScreen("CoinShopScreen", 10));
		launcher.steps(30);
		CoinShopScreen shop = JobsPlayTest.screen(CoinShopScreen.class);
		assertEquals(Arrays.asList("9,000 Coins", "25,000 Coins", "57,000 Coins"), labels(shop.getRenderer(), 52, new ArrayList<String>()));
		tapOn("CoinShopScreen", 53);
		launcher.steps(2);
		assertSame(shop.productList.get(0), shop.selectedProduct);
	}

	@Test
	public void dailyRewardFromTheHudGivesTheDaysCoins() throws IOException {
		toHub(false);
		// A player who has not collected a daily reward yet is told about it.
		assertTrue(launcher.stepUntilScreen("PopupMessageScreen", 120));
		int coins = Account.getItemCount(0);
		launcher.tapTag(80);
		assertTrue(launcher.stepUntilScreen("DailyRewardWindow", 10));
		launcher.steps(30);
		tapOn("DailyRewardWindow", 60);
		int expected = DailyRewardWindow.rewardAmounts[DailyRewardWindow.dayToReward[0]];
		assertEquals(coins + expected, stepUntilCoinsChange(coins, 30));
		assertEquals(1, Account.getItemCount(26));
		assertTrue(Account.getItemCount(27) > FormatUtil.getUnixTime());
		launcher.steps(120);
		assertFalse(HostLauncher.screens(), HostLauncher.screenUp("DailyRewardWindow"));
	}

	@Test
	public void secondDailyRewardIsReportedToKiipAsAMoment() throws IOException {
		toHub(true);
		Account.setItem(26, 1, true);
		launcher.tapTag(80);
		assertTrue(launcher.stepUntilScreen("DailyRewardWindow", 10));
		launcher.steps(30);
		tapOn("DailyRewardWindow", 60);
		launcher.steps(90);
		// The Kiip stand-in answers the moment without a reward.
		assertTrue(logged("NATIVEKIIP", "saveMoment onFinished no poptart"));
		assertEquals(2, Account.getItemCount(26));
	}

	@Test
	public void ratingPromptOpensTheStorePage() throws IOException {
		startAndLoad();
		Account.setItem(34, 1, true);
		Account.setItem(35, 1, true);
		Account.setItem(36, 1, true);
		// Six games played, the first more than two hours ago.
		GameState2.ratingTime = FormatUtil.getUnixTime() - 7300;
		GameState2.ratingPrompts = 6;
		assertTrue(launcher.stepUntilScreen("RatingDialog", 150));
		launcher.steps(30);
		tapOn("RatingDialog", 110);
		launcher.steps(30);
		assertFalse(HostLauncher.screenUp("RatingDialog"));
		Intent intent = shadowOf(launcher.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString(), intent.getDataString().startsWith("market://details?id="));
		// Rated: the prompt does not come again.
		assertFalse(GameState2.shouldPromptRating());
	}

	@Test
	public void feedbackFromTheSettingsOpensUserVoiceForThePlayer() throws Exception {
		// The stand-in's config is static: cleared, so only this run's set-up can fill it.
		Field field = UserVoice.class.getDeclaredField("config");
		field.setAccessible(true);
		field.set(null, null);
		toHub(true);
		launcher.tapTag(10);
		assertTrue(launcher.stepUntilScreen("SettingsScreen", 40));
		launcher.steps(20);
		tapOn("SettingsScreen", 60);
		launcher.steps(2);
		// The UserVoice stand-in was set up with the site and the player's fields.
		com.uservoice.uservoicesdk.Config config = (com.uservoice.uservoicesdk.Config) field.get(null);
		assertTrue(config != null);
		Field fields = com.uservoice.uservoicesdk.Config.class.getDeclaredField("customFields");
		fields.setAccessible(true);
		assertEquals(Account.getUserName(), ((Map<?, ?>) fields.get(config)).get("user_id"));
	}

	/** Remove ads from the settings: the unpaid store refuses the purchase (the paid path: JobsBlitzTest). */
	@Test
	public void removeAdsGivesNothingWhileTheStoreIsUnpaid() throws Exception {
		toHub(true);
		int coins = Account.getItemCount(0);
		launcher.tapTag(10);
		assertTrue(launcher.stepUntilScreen("SettingsScreen", 40));
		launcher.steps(20);
		tapOn("SettingsScreen", 65);
		assertTrue(launcher.stepUntilScreen("RemoveAdsScreen", 10));
		launcher.steps(60);
		// Unpaid: the screen shows the store's price, the store refuses the purchase, ads stay on.
		assertEquals("$4.99", JobsPlayTest.screen(RemoveAdsScreen.class).getFlagChild(70, true).getContent());
		tapOn("RemoveAdsScreen", 70);
		launcher.steps(60);
		assertTrue(logged("NativeStore", "BuyProduct response=3"));
		assertFalse(GameState2.isAdFree());
		assertEquals(coins, Account.getItemCount(0));
		tapOn("RemoveAdsScreen", 20);
		launcher.steps(30);
		assertFalse(HostLauncher.screenUp("RemoveAdsScreen"));
	}

	@Test
	public void specialOfferOpensWhenARareSpellCostsMoreThanTheCoins() throws IOException {
		launcher.start();
		launcher.steps(90);
		Account.setItem(34, 1, true);
		Account.setItem(35, 1, true);
		Account.setItem(36, 1, true);
		Account.setItem(37, 1, true);
		// Four games played, a rare spell was found; no coins; the hub was opened twice, the last time two days ago.
		GameState2.achievementCount = 4;
		Account.setItem(23, 2, true);
		Account.adjustItem(0, -Account.getItemCount(0), true);
		GameState2.consecutiveOpens = 2;
		GameState2.consecutiveTime = FormatUtil.getUnixTime() - 49 * 3600;
		launcher.tapTag(30);
		assertTrue(HostLauncher.screens(), launcher.stepUntilScreen("RareSpellScreen", 60));
		launcher.steps(30);
		tapOn("RareSpellScreen", 10);
		assertTrue(HostLauncher.screens(), launcher.stepUntilScreen("SpecialOfferDialog", 30));
		// The offer's buy button: the store refuses, no coins come; closing goes back to the spell.
		launcher.steps(60);
		tapOn("SpecialOfferDialog", 84);
		launcher.steps(60);
		assertTrue(logged("NativeStore", "BuyProduct response=3"));
		assertEquals(0, Account.getItemCount(0));
		tapOn("SpecialOfferDialog", 20);
		launcher.steps(30);
		assertEquals("BlitzScene, Game, RareSpellScreen", HostLauncher.screens());
	}

	@Test
	public void localNotificationIsPostedAndOpensTheGame() throws IOException {
		MonkeyGame activity = launcher.start();
		launcher.steps(10);
		// The alarm's broadcast with the notification's extras, as the system delivers it.
		Intent alarm = new Intent(activity, LocalNotification.class)
			.putExtra("title", "AlphaBlitz")
			.putExtra("message", "Your daily reward is ready!")
			.putExtra("appId", activity.getPackageName())
			.putExtra("notifId", 7);
		activity.sendBroadcast(alarm);
		launcher.step();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(7);
		assertEquals("Your daily reward is ready!", shadowOf(notification).getContentText().toString());
		assertEquals("AlphaBlitz", shadowOf(notification).getContentTitle().toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MonkeyGame.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void withNoAdAvailableTheHubHidesTheVideoAndFreeCoinsButtons() throws IOException {
		startAndLoad();
		int gamesPerAd = AppConfig.gamesPerAd;
		// The ad rules say: an ad after every game.
		AppConfig.gamesPerAd = 0;
		try {
			// A player with four games played, for whom an ad is due on the hub.
			GameState2.achievementCount = 4;
			launcher.steps(90);
			// The Heyzap stand-in has no ad, so neither button shows.
			assertFalse(hudNode(VideoButton.class).active);
			assertFalse(hudNode(FreeCoinsButton.class).active);
		} finally {
			AppConfig.gamesPerAd = gamesPerAd;
		}
	}

	/** The HUD node of that class. */
	static SceneNode hudNode(Class<?> type) {
		ArrayIterator9 it = Game.instance.getRoot().children.toIterator();
		while (it.hasNext()) {
			SceneNode node = it.next();
			if (type.isInstance(node)) {
				return node;
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " in the HUD");
	}

	@Test
	public void updateCheckAndCrashReportRunAtTheStartAndOnEachResume() throws Exception {
		// The stand-ins' fields are static: cleared, so only this run can fill them.
		hockey("b_2", "listener").set(null, null);
		hockey("ar", "appId").set(null, null);
		launcher.start();
		launcher.steps(10);
		// The HockeyApp stand-in got the update check (with the game's listener) and the crash report.
		Object firstListener = hockey("b_2", "listener").get(null);
		assertTrue(firstListener instanceof UpdateListener);
		assertEquals(AppConfig.hockeyAppId, hockey("ar", "appId").get(null));
		launcher.controller.pause().resume();
		launcher.steps(2);
		assertTrue(hockey("b_2", "listener").get(null) != firstListener);
	}

	/** A static field of a HockeyApp stand-in class, made accessible. */
	static Field hockey(String type, String name) throws Exception {
		Field field = Class.forName("net.hockeyapp.android." + type).getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** Whether the game logged that message under that tag. */
	static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.equals(tag) && item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}
}
