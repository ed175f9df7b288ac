package com.solvelix.alphablitz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The jobs of play, from the start on a user's taps, drags and keys: a round on the letter board
 * with its tutorial hints, XP, player level and trophy; charms paid in coins, tips and the rare
 * spell offer with the artifact it gives; the owl guide; pause, the back key and leaving to home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h960dp-mdpi", instrumentedPackages = {"com.solvelix.alphablitz"})
public class JobsPlayTest {
	PrintStream out = System.out;
	HostLauncher launcher = new HostLauncher(out);
	/** Letters of the words traced so far. */
	int letters = 0;

	@After
	public void tearDown() {
		System.setOut(out);
		launcher.stop();
	}

	/** The screen of that class that is up, or null. */
	static <T> T screen(Class<T> type) {
		for (GameNode2 node : HostLauncher.entities()) {
			if (type.isInstance(node)) {
				return type.cast(node);
			}
		}
		return null;
	}

	/** Lets the game run in 100 ms slices until the condition holds, at most frames / 6 slices. */
	boolean waitUntil(java.util.function.BooleanSupplier condition, int frames) {
		for (int i = 0; i < frames / 6 + 1 && !condition.getAsBoolean(); i++) {
			launcher.idle(100);
		}
		return condition.getAsBoolean();
	}

	/** Starts the game and waits for the hub with its PLAY button. */
	void startToHub() throws IOException {
		launcher.start();
		assertTrue(HostLauncher.screens(), waitUntil(() -> HostLauncher.findTag("Game", 30) != null && !HostLauncher.screenUp("LoadingScene"), 600));
		launcher.idle(480);
	}

	/** A path of free adjacent cells of that length whose letters are (or, with word false, are not) a dictionary word, or null. */
	static int[] findPath(GameBoard board, int[] path, int length, boolean word) {
		StringBuilder letters = new StringBuilder();
		for (int c : path) {
			PlayerSlot slot = board.getCell(c);
			if (slot == null || slot.tile == null || slot.state != 0 || slot.tile.isOccupied()) {
				return null;
			}
			letters.append(slot.tile.getTileName());
		}
		if (path.length == length) {
			return (WordDictionary.validate(letters.toString()) > 0) == word ? path : null;
		}
		int last = path[path.length - 1];
		for (int cell = 0; cell < board.cellCount; cell++) {
			final int next = cell;
			int dr = next / board.columns - last / board.columns;
			int dc = next % board.columns - last % board.columns;
			if (Math.abs(dr) <= 1 && Math.abs(dc) <= 1 && Arrays.stream(path).noneMatch(p -> p == next)) {
				int[] longer = Arrays.copyOf(path, path.length + 1);
				longer[path.length] = next;
				int[] found = findPath(board, longer, length, word);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Traces a word of that length over the board's cells with the pointer held. */
	void traceWord(int length) {
		trace(length, true);
	}

	/** Traces a path of that length that is (or, with word false, is not) a word. */
	void trace(int length, boolean word) {
		GameScreen2 game = screen(GameScreen2.class);
		int[] path = null;
		for (int i = 0; path == null && i < game.session.cellCount; i++) {
			path = findPath(game.session, new int[]{i}, length, word);
		}
		assertNotNull("no path of " + length + " letters on the board", path);
		Sprite[] cells = new Sprite[length];
		for (int i = 0; i < length; i++) {
			cells[i] = game.boardGroup.getSpriteLayer(240 + path[i], false);
			// Each tile stands on its own cell, where a drag picks it.
			assertArrayEquals(HostLauncher.centre(cells[i]), HostLauncher.centre(game.session.getCell(path[i]).tile), 0.5f);
		}
		launcher.drag(cells);
		letters += word ? length : 0;
		launcher.idle(320);
	}

	/** Adds the word and points of each shown entry of the results' word list below s. */
	static void resultRows(Sprite s, List<String> rows) {
		if ((s.getTag() == 534 || s.getTag() == 535) && s.visible) {
			rows.add(s.getTextLabel(532, false).getContent() + " " + s.getTextLabel(533, false).getContent());
		}
		for (int i = 0; s.children != null && i < s.children.getSize(); i++) {
			resultRows(s.children.get(i), rows);
		}
	}

	/** From the hub: the first round with its tutorial, played to the results. */
	GameScreen2 playFirstRound() {
		launcher.tapTag("Game", 30);
		assertTrue(waitUntil(() -> HostLauncher.screenUp("PopupMessageScreen"), 200));
		GameScreen2 game = screen(GameScreen2.class);
		launcher.idle(480);
		launcher.tapTag("PopupMessageScreen", 42); // TRY IT!
		launcher.idle(640);
		traceWord(3);
		assertTrue("the READY prompt", waitUntil(() -> HostLauncher.screenUp("PopupMessageScreen"), 300));
		launcher.idle(480);
		launcher.tapTag("PopupMessageScreen", 42); // READY!
		assertTrue(waitUntil(() -> game.phase == 2, 300));
		for (int length : new int[]{4, 5, 4, 5}) {
			traceWord(length);
		}
		// Letters that are no word score nothing and are let go.
		int score = game.session.score;
		trace(3, false);
		assertEquals(score, game.session.score);
		assertEquals(0, game.wordTiles.count());
		for (int i = 0; i < 150 && game.phase != 7; i++) {
			launcher.idle(1000);
		}
		return game;
	}

	/**
	 * Play a round: words traced on the board are checked against the shipped dictionary and
	 * scored, other letters are let go; when the 90 s run out the results show, XP is the letters found, the player level
	 * rises, the first-round trophy is set and the levelUp event reaches the analytics server;
	 * CONTINUE goes back to the hub.
	 */
	@Test
	public void roundFromHubScoresWordsAndLevelsUp() throws IOException {
		startToHub();
		assertEquals(1, GameState2.getCurrentLevel());
		GameScreen2 game = playFirstRound();
		assertEquals(7, game.phase);
		assertTrue(game.session.gameOver);
		assertEquals(5, game.session.foundWords.count());
		assertTrue(game.session.score > 0);
		assertEquals(letters, Account.getItemCount(1));
		assertEquals(2, GameState2.getCurrentLevel());
		assertEquals(1, Account.getItemCount(34)); // the first-round trophy
		launcher.idle(960);
		// The results list each word found with its points, and its letters fly into the XP bar.
		List<String> rows = new ArrayList<String>();
		resultRows(game.getRenderer(), rows);
		for (int i = 0; i < game.session.foundWords.count(); i++) {
			WordSlot found = game.session.foundWords.get(i);
			assertTrue(rows.toString(), rows.contains(found.word + " " + FormatUtil.formatWithCommas(found.index)));
		}
		assertEquals(letters, game.xpEarned);
		assertTrue(game.hudLayer.getTextLabel(514, false).getContent().startsWith(letters + " of "));
		assertTrue(launcher.analyticsServer.getEventNames().toString(), launcher.analyticsServer.getEventNames().contains("levelUp"));
		launcher.tapTag("GameScreen2", 71); // CONTINUE
		assertTrue(HostLauncher.screens(), waitUntil(() -> screen(GameScreen2.class) == null && screen(LoginPrompt.class) != null, 300));
	}

	/** A second tap while a button pulses cuts the first pulse short: the button keeps its place and size. */
	@Test
	public void aSecondTapWhileAButtonPulsesLeavesItInPlace() throws IOException {
		startToHub();
		TextButton play = (TextButton) HostLauncher.findTag("Game", 30);
		float[] centre = HostLauncher.centre(play);
		play.playClickEffect();
		launcher.steps(3);
		play.playClickEffect();
		launcher.idle(640);
		assertArrayEquals(centre, HostLauncher.centre(play), 0.5f);
		assertEquals(1.0f, play.getScaleX(), 1e-4f);
	}

	/**
	 * Pause, the back key and leaving to home, with the tutorial hint and the owl guide: in a round
	 * the demo word is traced and the owl sits on the game, and both stay when the app is left and
	 * resumed; the pause button opens the settings,
	 * back closes them, back again opens them, MAIN MENU leaves the round for the hub, and back on
	 * the hub (where the owl now sits) with nothing to close sends the app home.
	 */
	@Test
	public void pauseBackAndLeavingToHome() throws IOException {
		startToHub();
		launcher.tapTag("Game", 30);
		assertTrue(waitUntil(() -> HostLauncher.screenUp("PopupMessageScreen"), 200));
		launcher.idle(480);
		launcher.tapTag("PopupMessageScreen", 42); // TRY IT!
		launcher.idle(640);
		// The tutorial hint traces a demo word, and the owl guide sits on the game's spot.
		GameScreen2 game = screen(GameScreen2.class);
		assertTrue(game.session.hintShown);
		assertEquals("game", Game.instance.textures.key);
		assertTrue(Game.instance.textures.target == game.gameGroup);
		// Leaving the app and coming back keeps the round, its board and the owl on it.
		launcher.leaveAndComeBack();
		assertNotNull(game.gameGroup);
		assertTrue(Game.instance.textures.target == game.gameGroup);
		assertTrue(HostLauncher.screenUp("GameScreen2"));
		launcher.tapTag("Game", 11); // pause
		assertTrue(HostLauncher.screens(), waitUntil(() -> HostLauncher.screenUp("SettingsScreen"), 60));
		launcher.idle(480);
		launcher.back();
		assertTrue(HostLauncher.screens(), waitUntil(() -> !HostLauncher.screenUp("SettingsScreen"), 60));
		launcher.back();
		assertTrue(HostLauncher.screens(), waitUntil(() -> HostLauncher.screenUp("SettingsScreen"), 60));
		launcher.idle(480);
		launcher.tapTag("SettingsScreen", 40); // MAIN MENU
		assertTrue(HostLauncher.screens(), waitUntil(() -> screen(GameScreen2.class) == null && screen(LoginPrompt.class) != null, 120));
		launcher.idle(480);
		LoginPrompt hub = screen(LoginPrompt.class);
		assertTrue(Game.instance.textures.target == hub.m_timerNode);
		// On the hub too: the timer node and the screens stay, and the hub's resume hook runs.
		String screens = HostLauncher.screens();
		hub.m_visibleSize = 0;
		launcher.leaveAndComeBack();
		assertEquals(screens, HostLauncher.screens());
		assertNotNull(hub.m_timerNode);
		assertTrue(Game.instance.textures.target == hub.m_timerNode);
		assertEquals(750F, hub.m_visibleSize, 0F);
		launcher.back();
		Intent home = org.robolectric.Shadows.shadowOf(launcher.activity).getNextStartedActivity();
		assertNotNull(home);
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	/** From the results: CONTINUE, back to the hub with its PLAY button. */
	void continueToHub() {
		launcher.tapTag("GameScreen2", 71); // CONTINUE
		assertTrue(HostLauncher.screens(), waitUntil(() -> screen(GameScreen2.class) == null && HostLauncher.findTag("Game", 30) != null, 300));
		launcher.idle(480);
	}

	/** From the hub, a later round: PLAY, the charm picker, PLAY, one word, the results. */
	void playLaterRound() {
		launcher.tapTag("Game", 30);
		assertTrue(HostLauncher.screens(), waitUntil(() -> HostLauncher.screenUp("CharmPickScreen"), 100));
		launcher.idle(640);
		if (HostLauncher.screenUp("PopupMessageScreen")) {
			launcher.tapTag("PopupMessageScreen", 42);
			launcher.idle(640);
		}
		launcher.tapTag("Game", 30);
		assertTrue(HostLauncher.screens(), waitUntil(() -> screen(GameScreen2.class) != null && screen(GameScreen2.class).phase == 2, 400));
		finishRound();
	}

	/** In a round: one word, then the time runs out and CONTINUE leads back to the hub. */
	void finishRound() {
		GameScreen2 game = screen(GameScreen2.class);
		traceWord(4);
		for (int i = 0; i < 150 && game.phase != 7; i++) {
			launcher.idle(1000);
		}
		continueToHub();
	}

	/**
	 * Charms before a level, then the rare spell offer. After the first round PLAY opens the charm
	 * picker (with its TRY THEM! gift of coins): tapping a charm puts it in a slot and adds its
	 * cost, PLAY pays it from the coins and starts the level, which goes on intact when the app is
	 * left and resumed and whose results panel carries a tip.
	 * After four rounds PLAY finds a rare spell (first a tried-out one with its TRY ONE! tip):
	 * ACTIVATE! pays its price, makes it the artifact shown in the HUD and goes on to the charms.
	 */
	@Test
	public void charmsPaidInCoinsThenRareSpellOfferAfterFourRounds() throws IOException {
		startToHub();
		playFirstRound();
		continueToHub();
		launcher.tapTag("Game", 30); // PLAY
		assertTrue(HostLauncher.screens(), waitUntil(() -> HostLauncher.screenUp("PopupMessageScreen"), 100));
		CharmPickScreen picker = screen(CharmPickScreen.class);
		assertNotNull(HostLauncher.screens(), picker);
		launcher.idle(640);
		launcher.tapTag("PopupMessageScreen", 42); // TRY THEM!
		launcher.idle(960);
		int coins = Account.getItemCount(0);
		launcher.tap(picker.getButtonChild(100, true).children.get(0)); // the first charm
		launcher.idle(320);
		PowerDef charm = picker.powers.get(0);
		assertEquals(1, picker.selectedCount);
		assertEquals(charm.cost, picker.totalCost);
		launcher.tapTag("Game", 30); // PLAY
		assertTrue(HostLauncher.screens(), waitUntil(() -> screen(GameScreen2.class) != null && screen(GameScreen2.class).phase == 2, 400));
		assertEquals(coins - charm.cost, Account.getItemCount(0));
		// Leaving the app and coming back keeps the round with its charm, board, HUD and owl.
		GameScreen2 game = screen(GameScreen2.class);
		int charms = game.spells.count();
		assertTrue(charms > 0);
		launcher.leaveAndComeBack();
		assertEquals(charms, game.spells.count());
		assertNotNull(game.gameGroup);
		assertTrue(Game.instance.textures.target == game.gameGroup);
		assertNotNull(HostLauncher.findTag("Game", 11)); // the HUD's pause button
		String tip = screen(GameScreen2.class).getFlagChild(600, true).getContent();
		assertTrue(tip, tip.length() > 0 && new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets/monkey/data/tips.json")), "UTF-8").contains(tip));
		finishRound();
		for (int round = 3; round <= 4; round++) {
			playLaterRound();
		}
		assertEquals(4, GameState2.getAchievementCount());
		launcher.tapTag("Game", 30); // PLAY
		assertTrue(HostLauncher.screens(), waitUntil(() -> HostLauncher.screenUp("RareSpellScreen"), 100));
		RareSpellScreen offer = screen(RareSpellScreen.class);
		launcher.idle(640);
		launcher.tapTag("PopupMessageScreen", 42); // TRY ONE!
		launcher.idle(640);
		coins = Account.getItemCount(0);
		launcher.tapTag("RareSpellScreen", 10); // ACTIVATE!
		assertTrue(HostLauncher.screens(), waitUntil(() -> HostLauncher.screenUp("CharmPickScreen"), 100));
		assertEquals(coins - offer.spellPrice, Account.getItemCount(0));
		assertTrue(GameState2.getPowerUpTier() == offer.spell);
		launcher.idle(480);
		assertNotNull(HostLauncher.findTag("Game", 70)); // the artifact in the HUD
	}
}
