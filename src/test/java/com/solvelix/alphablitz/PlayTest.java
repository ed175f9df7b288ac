package com.solvelix.alphablitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;

/** Rules of play that rest on the shipped word dictionary (WordDictionary over assets/monkey/words.bin). */
public class PlayTest {
	@Before
	public void loadShippedDictionary() throws Exception {
		// Bootstrap.resetStatics sets this table before any load.
		WordDictionary.nibbleTable = new int[] { 0, 1, 1, 2, 1, 2, 2, 3, 1, 2, 2, 3, 2, 3, 3, 4 };
		byte[] bytes = Files.readAllBytes(Paths.get("src/main/assets/monkey", AppConfig.dictionaryFile));
		DataBuffer data = new DataBuffer().allocate2(bytes.length);
		for (int i = 0; i < bytes.length; i++) data.putByte(i, bytes[i]);
		WordDictionary.readData(data);
	}

	/** Tile selection: real words of every length the board checks are valid, in either case. */
	@Test
	public void realWordsAreValidAtEveryLength() {
		assertTrue(WordDictionary.isLoaded());
		String[] words = { "at", "cat", "word", "house", "planet", "kitchen", "elephant", "adventure",
				"friendship", "grandmother", "recognizable", "international", "characteristics",
				"extraordinarily" };
		for (String w : words) {
			assertTrue(w, WordDictionary.validate(w) > 0);
			assertTrue(w, WordDictionary.validate(w.toUpperCase()) > 0);
		}
	}

	/** Junk, prefixes of words, extensions of words and lengths outside 2..15 are rejected. */
	@Test
	public void nonWordsAreRejected() {
		for (String w : new String[] { "xq", "hous", "housex" })
			assertEquals(w, 0, WordDictionary.validate(w));
		assertEquals(0, WordDictionary.validate("a"));
		assertEquals(0, WordDictionary.validate("responsibilities"));
	}

	/**
	 * The solver walks the trie one tile letter at a time from the root of the word length: states
	 * stay positive inside a word, turn negative on its last letter, and drop to 0 off the trie.
	 */
	@Test
	public void solverWalkEndsNegativeOnTheLastLetter() {
		int state = WordDictionary.getOffset(5);
		for (char c : "plan".toCharArray()) {
			state = WordDictionary.advance(state, String.valueOf(c));
			assertTrue(state > 0);
		}
		assertTrue(WordDictionary.advance(state, "E") < 0);
		assertEquals(0, WordDictionary.advance(state, "q"));
		assertEquals(0, WordDictionary.advance(0, "a"));
		assertEquals(0, WordDictionary.advance(-1, "a"));
		assertEquals(-1, WordDictionary.getOffset(16));
		assertEquals(-1, WordDictionary.getOffset(1));
	}

	/** A missing dictionary file still counts as loaded, so the loading screen can finish. */
	@Test
	public void missingFileStillFinishesLoading() {
		WordDictionary.state = 2;
		assertFalse(WordDictionary.isLoaded());
		WordDictionary.readData(null);
		assertTrue(WordDictionary.isLoaded());
	}
}
