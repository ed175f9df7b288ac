/*
 * Collects word chains on a GameBoard by depth-first search over adjacent tiles, walking the
 * WordDictionary trie as it goes, and buckets them by tile count. init must run first to create
 * the 16 buckets. runTimed spreads the work over calls: each call scans cells in row order from
 * the saved cursor and stops once 10 ms have passed. It returns 1 when every cell is done.
 * bestChain then picks one chain, and reset or drainLists return chains to BlitzChain's pool.
 */
package com.solvelix.alphablitz;

class BlitzBoardSolver {
	boolean solved = false;
	int count = 0;
	ChainStack[] lists = new ChainStack[0];
	GameBoard board = null;
	int cursorX = 0;
	int cursorY = 0;
	PlayerSlotList path = new PlayerSlotList().create();

	/**
	 * Lowest score wins. Each chain gets a random base plus a penalty for higher multipliers on
	 * longer words: length 4 with multiplier 5 adds 2, length 5 with multiplier 3 adds 2, and
	 * length 6 or more adds the full multiplier. Lengths 2 and 3 add nothing. Returns null until
	 * solving has finished with at least one chain.
	 */
	public final BlitzChain bestChain() {
		BlitzChain found = null;
		float minScore = 999.9f;
		if (this.solved && count > 0) {
			for (int length = 2; length <= 15; length++) {
				ArrayIterator14 listIter = lists[length].toBuilder();
				while (listIter.hasNext()) {
					BlitzChain chain = listIter.next();
					float score = RandomUtil.nextFloat();
					if (length == 4 && chain.multiplier > 3) {
						score += (float)(chain.multiplier - 3);
					} else if (length == 5 && chain.multiplier > 1) {
						score += (float)(chain.multiplier - 1);
					} else if (length > 5) {
						score += (float)chain.multiplier;
					}
					if (score < minScore) {
						minScore = score;
						found = chain;
					}
				}
			}
		}
		return found;
	}

	public final int drainLists() {
		ChainStack[] arr = lists;
		for (int i = 0; i < StringUtil.lengthOf(arr); i++) {
			ChainStack stack = arr[i];
			if (stack != null && !stack.isEmpty()) {
				do {
					BlitzChain chain = stack.pop();
					chain.release();
				} while (!stack.isEmpty());
			}
		}
		return 0;
	}

	public final int reset() {
		solved = false;
		cursorX = 0;
		cursorY = 0;
		if (count > 0) {
			count = 0;
			drainLists();
		}
		return 0;
	}

	public final int addChain(int multiplier) {
		BlitzChain chain = BlitzChain.obtain(path, multiplier);
		// The bucket index is the tile count, so a path must stay within 15 tiles.
		lists[path.count()].push(chain);
		count++;
		return 0;
	}

	public final int spread(int x, int y, int dictState) {
		int tileIdx = board.cellIndex(x, y);
		PlayerSlot tile = board.getCell(tileIdx);
		// Skips missing, active or blank tiles and tiles already on the path, so no tile is used
		// twice in one chain. Only the first character of a tile's word is fed to the trie.
		if (tile != null && !tile.isActive() && tile.word.compareTo("") != 0 && !path.contains(tile)) {
			int nextState = WordDictionary.advance(dictState, tile.word);
			if (nextState != 0) {
				path.add(tile);
				// A negative state marks a complete word
				if (nextState < 0) {
					addChain(-nextState);
				} else {
					if (x > 0) {
						spread(x - 1, y, nextState);
						if (y > 0) spread(x - 1, y - 1, nextState);
						if (y < board.lastRow) spread(x - 1, y + 1, nextState);
					}
					if (x < board.lastColumn) {
						spread(x + 1, y, nextState);
						if (y > 0) spread(x + 1, y - 1, nextState);
						if (y < board.lastRow) spread(x + 1, y + 1, nextState);
					}
					if (y > 0) spread(x, y - 1, nextState);
					if (y < board.lastRow) spread(x, y + 1, nextState);
				}
				// Backtracks so sibling branches start from the same path.
				path.pop();
			}
		}
		return 0;
	}

	public final int scanCell() {
		for (int length = 2; length <= 15; length++) {
			path.clear();
			spread(cursorX, cursorY, WordDictionary.getOffset(length));
		}
		return 0;
	}

	public final int runTimed() {
		if (board.isPlaying()) {
			int startTime = FormatUtil.millisecs();
			while (!solved) {
				scanCell();
				cursorX++;
				if (cursorX > board.lastColumn) {
					cursorX = 0;
					cursorY++;
					if (cursorY > board.lastRow)
						solved = true;
				}
				int elapsed = FormatUtil.millisecs() - startTime;
				if (elapsed >= 10)
					break;
			}
			return solved ? 1 : 0;
		}
		reset();
		return 0;
	}

	public final BlitzBoardSolver init(GameBoard board) {
		this.board = board;
		lists = new ChainStack[16];
		for (int i = 0; i <= 15; i++) {
			ChainStack stack = new ChainStack().self();
			lists[i] = stack;
		}
		return this;
	}
}
