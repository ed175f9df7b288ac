package com.solvelix.alphablitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.FacebookSdk;

import java.io.IOException;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Facebook jobs, each from the start, with an account that the test signs in on the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h960dp-mdpi", instrumentedPackages = {"com.solvelix.alphablitz"})
public class JobsFacebookTest {
	PrintStream out = System.out;
	HostLauncher launcher = new HostLauncher(out);

	@After
	public void tearDown() {
		System.setOut(out);
		launcher.stop();
		FacebookSdk.signOutForTest();
	}

	/** Waits for the hub (loading ends at the latest 6 s in) and the server's first answer, then taps CONNECT and waits for the popup to close. */
	void connect() throws IOException {
		launcher.steps(420);
		assertTrue(stepUntil(() -> Account.getUserName().length() != 0));
		press(151);
		assertTrue(HostLauncher.screens(), HostLauncher.screenUp("FacebookConnectPopup"));
		assertTrue(stepUntil(() -> !HostLauncher.screenUp("FacebookConnectPopup")));
	}

	/** Taps the sprite with that tag on the screens that are up, then lets 5 frames pass. */
	void press(int tag) {
		launcher.tapTag(tag);
		launcher.steps(5);
	}

	/** Steps until cond holds, at most 600 frames, each also waiting 5 ms for the stand-in servers' threads. */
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

	/**
	 * CONNECT signs in: the profile's id and name become the player's, the hub shows the player's
	 * picture from the Graph address and offers INVITE FRIENDS. LOG OUT in the settings (menu)
	 * signs out again.
	 */
	@Test
	public void connectLoadsTheFacebookProfile() throws Exception {
		FacebookSdk.signInForTest("f1", "Ann Lee", "tok1");
		launcher.start();
		connect();
		assertTrue(FacebookSession.canLogin());
		assertEquals("Ann Lee", FacebookSession.name);
		assertEquals("f1", Account.getProfile().facebookId);
		// The player's picture comes from the Graph address, here the game-server stand-in.
		assertTrue(stepUntil(() -> picture("f1") != null && picture("f1").image.state == 3));
		// Leaving the game and coming back are told to Facebook's app events.
		java.lang.reflect.Field field = com.facebook.a.a_2.class.getDeclaredField("events");
		field.setAccessible(true);
		java.util.List<?> events = (java.util.List<?>) field.get(null);
		int n = events.size();
		launcher.controller.windowFocusChanged(false);
		launcher.controller.windowFocusChanged(true);
		assertEquals(java.util.Arrays.asList("deactivate " + AppConfig.facebookAppId, "activate " + AppConfig.facebookAppId), events.subList(n, events.size()));
		assertTrue(stepUntil(() -> HostLauncher.findTag(171) != null));
		press(10);
		assertTrue(stepUntil(() -> HostLauncher.screenUp("SettingsScreen")));
		launcher.steps(30);
		launcher.tapTag("SettingsScreen", 110);
		launcher.steps(5);
		assertFalse(FacebookSession.canLogin());
		assertEquals("", Account.getProfile().facebookId);
		assertEquals(null, com.facebook.AccessToken.a());
	}

	/**
	 * After CONNECT the friends who use the app go to the game server; the one who plays there (as
	 * player u9, from another device) comes back as a player account of the friends list.
	 */
	@Test
	public void friendsWhoPlayComeBackFromTheServer() throws Exception {
		FacebookSdk.signInForTest("f1", "Ann Lee", "tok1");
		FacebookSdk.addFriendForTest("f2", "Bob Ray", true);
		FacebookSdk.addFriendForTest("f3", "Cy Day", false);
		launcher.start();
		// Bob plays the game on another device as player u9.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(launcher.gameServer.getBaseUrl() + "upcl?us=u9&fbi=f2").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write("x".getBytes());
		c.getResponseCode();
		connect();
		assertTrue(stepUntil(() -> UserAccount.findMatchingAccount("fb", "f2") != null));
		assertTrue(launcher.gameServer.getCommands().contains("adfr"));
	}

	/** INVITE FRIENDS sends a game request to the friends who don't play yet; the hub's wait ends and Kiip gets the moment. */
	@Test
	public void inviteSendsAGameRequestToFriendsWhoDontPlay() throws Exception {
		FacebookSdk.signInForTest("f1", "Ann Lee", "tok1");
		FacebookSdk.addFriendForTest("f2", "Bob Ray", true);
		FacebookSdk.addFriendForTest("f3", "Cy Day", false);
		launcher.start();
		connect();
		assertTrue(stepUntil(() -> HostLauncher.findTag(171) != null));
		assertFalse(logged("NATIVEKIIP", "saveMoment onFinished no poptart"));
		press(171);
		assertTrue(stepUntil(() -> GameState.getMode() == 2));
		assertEquals(java.util.Arrays.asList("r1:f3"), FacebookSdk.sentRequestsForTest());
		assertEquals("r1", GameState.launchUrl);
		launcher.steps(10);
		assertTrue(logged("NATIVEKIIP", "saveMoment onFinished no poptart"));
	}

	/** The app requests waiting for the player are fetched after CONNECT and deleted on Facebook. */
	@Test
	public void appRequestsAreTakenInAndDeleted() throws Exception {
		FacebookSdk.signInForTest("f1", "Ann Lee", "tok1");
		FacebookSdk.addAppRequestForTest("q1", "f2", "Bob Ray", "Play with me!");
		FacebookSdk.addAppRequestForTest("q2", "f3", "Cy Day", "Help me!");
		launcher.start();
		connect();
		assertTrue(stepUntil(() -> FacebookSdk.appRequestsForTest().isEmpty()));
	}

	/** The picture view of the hub that shows the player with that Facebook id, or null. */
	static ImageView2 picture(String id) {
		for (GameNode2 node : HostLauncher.entities()) {
			ImageView2 view = pictureIn(node.getRenderer(), AppConfig.graphUrl + id + "/");
			if (view != null) {
				return view;
			}
		}
		return null;
	}

	/** The image view under sprite whose path starts with prefix, or null. */
	static ImageView2 pictureIn(Sprite sprite, String prefix) {
		if (sprite instanceof ImageView2 && ((ImageView2) sprite).imagePath.startsWith(prefix)) {
			return (ImageView2) sprite;
		}
		for (int i = 0; sprite.children != null && i < sprite.children.getSize(); i++) {
			ImageView2 view = pictureIn(sprite.children.get(i), prefix);
			if (view != null) {
				return view;
			}
		}
		return null;
	}

	/** Whether the game logged a line with that tag containing text. */
	static boolean logged(String tag, String text) {
		for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs()) {
			if (item.tag.equals(tag) && item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
