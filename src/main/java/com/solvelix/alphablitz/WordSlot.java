/*
 * Holds a word with an index and direction; set assigns all three.
 */
package com.solvelix.alphablitz;

class WordSlot {
	int direction = 0;
	String word = "";
	int index = 0;

	public final WordSlot set(String word, int index, int direction) {
		this.word = word;
		this.index = index;
		this.direction = direction;
		return this;
	}
}
