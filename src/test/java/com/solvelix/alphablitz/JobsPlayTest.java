package com.solvelix.alphablitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The jobs of play, from the start on a user's taps, drags and keys: a round on the letter board,
 * charms before a level, pause and back, leaving to home.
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

	/** Starts the game and waits for the hub with its PLAY button. */
	void startToHub() throws IOException {
		launcher.start();
		assertTrue(HostLauncher.screens(), launcher.stepUntil(() -> HostLauncher.findTag("Game", 30) != null && !HostLauncher.screenUp("LoadingScene"), 600));
		launcher.steps(30);
	}

	/** A path of free adjacent cells spelling a dictionary word of that length, or null. */
	static int[] findWord(GameBoard board, int[] path, int length) {
		StringBuilder word = new StringBuilder();
		for (int c : path) {
			PlayerSlot slot = board.getCell(c);
			if (slot == null || slot.tile == null || slot.state != 0 || slot.tile.isOccupied()) {
				return null;
			}
			word.append(slot.tile.getTileName());
		}
		if (path.length == length) {
			return WordDictionary.validate(word.toString()) > 0 ? path : null;
		}
		int last = path[path.length - 1];
		for (int cell = 0; cell < board.cellCount; cell++) {
			final int next = cell;
			int dr = next / board.columns - last / board.columns;
			int dc = next % board.columns - last % board.columns;
			if (Math.abs(dr) <= 1 && Math.abs(dc) <= 1 && Arrays.stream(path).noneMatch(p -> p == next)) {
				int[] longer = Arrays.copyOf(path, path.length + 1);
				longer[path.length] = next;
				int[] found = findWord(board, longer, length);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Traces a word of that length over the board's cells with the pointer held. */
	void traceWord(int length) {
		GameScreen2 game = screen(GameScreen2.class);
		int[] path = null;
		for (int i = 0; path == null && i < game.session.cellCount; i++) {
			path = findWord(game.session, new int[]{i}, length);
		}
		assertNotNull("no word of " + length + " letters on the board", path);
		Sprite[] cells = new Sprite[length];
		for (int i = 0; i < length; i++) {
			cells[i] = game.boardGroup.getSpriteLayer(240 + path[i], false);
		}
		launcher.drag(cells);
		letters += length;
		launcher.steps(20);
	}

	/** From the hub: the first round with its tutorial, played to the results. */
	GameScreen2 playFirstRound() {
		launcher.tapTag("Game", 30);
		assertTrue(launcher.stepUntilScreen("PopupMessageScreen", 200));
		GameScreen2 game = screen(GameScreen2.class);
		launcher.steps(30);
		launcher.tapTag("PopupMessageScreen", 42); // TRY IT!
		launcher.steps(40);
		traceWord(3);
		assertTrue("the READY prompt", launcher.stepUntilScreen("PopupMessageScreen", 300));
		launcher.steps(30);
		launcher.tapTag("PopupMessageScreen", 42); // READY!
		assertTrue(launcher.stepUntil(() -> game.phase == 2, 300));
		for (int length : new int[]{4, 5, 4, 5}) {
			traceWord(length);
		}
		for (int i = 0; i < 100 && game.phase != 7; i++) {
			launcher.idle(1000);
		}
		return game;
	}

	/**
	 * Play a round: words traced on the board are checked against the shipped dictionary and
	 * scored; when the 90 s run out the results show, XP is the letters found, the player level
	 * rises and the levelUp event reaches the analytics server; CONTINUE goes back to the hub.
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
		launcher.steps(60);
		assertTrue(launcher.analyticsServer.getEventNames().toString(), launcher.analyticsServer.getEventNames().contains("levelUp"));
		launcher.tapTag("GameScreen2", 71); // CONTINUE
		assertTrue(HostLauncher.screens(), launcher.stepUntil(() -> screen(GameScreen2.class) == null && screen(LoginPrompt.class) != null, 300));
	}

	@Test
	public void scratchCharms() throws IOException {
		startToHub();
		playFirstRound();
		launcher.tapTag("GameScreen2", 71);
		assertTrue(launcher.stepUntil(() -> screen(GameScreen2.class) == null && HostLauncher.findTag("Game", 30) != null, 300));
		launcher.steps(30);
		out.println("COINS " + Account.getItemCount(0));
		launcher.tapTag("Game", 30);
		assertTrue(launcher.stepUntilScreen("PopupMessageScreen", 100));
		launcher.steps(40);
		launcher.tapTag("PopupMessageScreen", 42);
		launcher.steps(60);
		CharmPickScreen c = screen(CharmPickScreen.class);
		out.println("COINS " + Account.getItemCount(0) + " powers " + c.powers.getSize());
		for (int i = 0; i < c.powers.getSize(); i++) out.println("POWER " + c.powers.get(i).displayName + " cost " + c.powers.get(i).cost + " state " + c.charmStates[i]);
		PagedScroller ps = c.getButtonChild(100, true);
		out.println("PS pages " + (ps.pages == null ? -1 : ps.pages.size()) + " sizes " + ps.sizes.getSize() + " kids " + ps.children.size() + " first " + ps.firstVisible + " last " + ps.lastVisible + " dirty " + ps.dirty + " tm " + ps.textMetrics + " usePages " + ps.usePages + " pos " + ps.getPosition() + " view " + ps.getViewLength() + " enabled " + ps.isEnabled() + " tmpl " + ps.getTemplate());
	}
}
