/*
 * Runs one timed word round on a grid of letter tiles. It tracks the cells, the score and
 * multiplier, a charge meter that starts timed boosts, freeze and bonus timers, and a letter bag.
 * configure must run first: it sizes the grid, fills the bag, precomputes the score sums and
 * creates the solver. startGame then loads the clock and enters phase 2. Each frame, updateTimers
 * drives the clock, charge decay, queued announcements, the solver and the per-cell updates, and
 * moves the board between phases 1, 2 and 3. submitWord scores a chain through scoreWord, clears
 * its tiles through explodeCell, feeds the charge meter and records the word.
 */
package com.solvelix.alphablitz;

class GameBoard {
	/**
	 * Step of the triangular letter score in scoreWord: the n-th letter point adds n times this
	 * value.
	 */
	static int letterScoreStep;
	/**
	 * Shared by every board and drawn from by nextLetter; refillLetterBag clears and reshuffles
	 * it.
	 */
	static TextFormatter letterBag;
	/**
	 * Copies of each letter A to Z that refillLetterBag puts in the bag, indexed by letter minus
	 * 'A'.
	 */
	static int[] letterCounts;
	static int tileScoreFactor;
	static int chargeMax;
	static int chargeStart;
	static int chargeThreshold;
	static int frameOffset;
	static int framesPerStep;
	static int frameScale;
	static int fullFrame;
	static float chargeDecayDelay;
	/**
	 * Indexed by decayLevel, which adjustCharge caps at 2, so at least three entries are read.
	 */
	static float[] chargeDecaySteps;
	static float boostDuration;
	static int initialCounterStep;
	static int initialAcceleration;
	/**
	 * Indexed by word tile count, capped at 15 in scoreWord, and read up to index 7 by
	 * buildBonusSums.
	 */
	static int[] lengthBonus;

	float timeLeft = 0.0F;
	float totalTime = 0.0F;
	boolean gameOver = false;
	int score = 0;
	int multiplier = 1;
	int counter = 0;
	/**
	 * These copy the statics when the board is constructed, so the statics must be set before any
	 * board is created.
	 */
	int counterStep = GameBoard.initialCounterStep;
	int counterAcceleration = GameBoard.initialAcceleration;
	float overchargeProgress = 0.0F;
	float chargeProgress = 0.0F;
	int chargeFrame = 0;
	/**
	 * Per-board copy indexed by letter minus 'A', so boostLetterValue changes only this board.
	 */
	int[] letterValues = { 1, 1, 2, 1, 1, 1, 1, 1, 1, 3, 2, 1, 1, 1, 1, 1, 3, 1, 1, 1, 1, 2, 1, 3, 1, 3 };
	/**
	 * Running total of the boosts boostLetterValue has added per letter; hasLetterBonus tests it
	 * for a value above zero.
	 */
	int[] letterBonus = new int[26];
	float freezeTime = 0.0F;
	float boostTime = 0.0F;
	int columns = 5;
	int rows = 5;
	int cellCount = 0;
	boolean started = false;
	int phase = 0;
	int bombStep = 0;
	float bombTimer = 0.0F;
	int lastColumn = 4;
	int lastRow = 4;
	boolean paused = false;
	boolean resumeAfterSettle = false;
	PlayerSlot[] cells = new PlayerSlot[0];
	GameScreen2 game = null;
	int pendingMultipliers = 0;
	float announceCooldown = 0.0F;
	/**
	 * Announcements that arrived during the cooldown; updateTimers plays one each time the
	 * 1-second cooldown runs out.
	 */
	TextFormatter announceQueue = new TextFormatter().self();
	boolean timerRunning = false;
	LoadTask2 endingSound = null;
	int charge = 0;
	boolean chargeBoost = false;
	int speedMode = 0;
	int decayLevel = 0;
	/**
	 * Counts down only while no freeze or boost is running; at zero, updateTimers takes one point
	 * off the charge.
	 */
	float chargeDecayTimer = 0.0F;
	/**
	 * Set in configure to chargeThreshold - chargeStart; adjustCharge divides by it, so it must be
	 * set before any charge change.
	 */
	int chargeRange = 0;
	boolean hintShown = false;
	/**
	 * Cached best chain from the solver, so repeated hint requests do not search again until
	 * setHintActive(false) drops it.
	 */
	BlitzChain hintChain = null;
	BlitzBoardSolver solver = null;
	LevelInfo level = null;
	int wordsFound = 0;
	WordSlotList foundWords = new WordSlotList().create();
	boolean announced60 = false;
	boolean announced30 = false;
	boolean endingStarted = false;
	/**
	 * Cleared at the start of every updateCells pass; phase 2 turns back into phase 1 only when it
	 * is still false afterwards.
	 */
	boolean cellsMoving = false;
	boolean refreshRequested = false;
	/**
	 * Collected during a frame so that updateTimers plays a single drop sound however many drops
	 * happened.
	 */
	int tokenDrops = 0;
	boolean seeded = false;
	/**
	 * Private generator state that nextRandom swaps in and out, used when the level has a seed or
	 * setRandomSeed was called.
	 */
	int randomSeed = 0;
	int extraScore = 0;
	int bonusTurns = 0;
	/**
	 * Filled by buildScoreSums for indices 1 to 15; index 0 stays 0.
	 */
	int[] stepScores = new int[16];
	int[] stepTotals = new int[16];
	int[] bonusSums = new int[4];
	int tilesCleared = 0;

	/**
	 * Each call subtracts a growing step. With step 2 and acceleration 1, the counter drops by 2,
	 * then 3, then 4.
	 */
	public final int advanceCounter() {
		counter -= counterStep;
		counterStep += counterAcceleration;
		return 0;
	}

	/**
	 * Only the first character counts, after upper-casing: "b" gives index 1. Any character
	 * outside A to Z throws ArrayIndexOutOfBoundsException.
	 */
	public final int getLetterValue(String ch) {
		int idx = ch.toUpperCase().charAt(0) - 65;
		return letterValues[idx];
	}

	public final boolean hasLetterBonus(String ch) {
		int idx = ch.toUpperCase().charAt(0) - 65;
		return letterBonus[idx] > 0;
	}

	/**
	 * Cells are row-major. With 5 columns, column 2 of row 3 is index 2 + 3 * 5 = 17. Off-grid
	 * coordinates give -1, which every index check then rejects.
	 */
	public final int cellIndex(int col, int row) {
		if ( col < 0
				|| col >= columns
				|| row < 0
				|| row >= rows )
			return -1;
		return col + row * columns;
	}

	public final boolean isValidCell(int idx) {
		if ( idx < 0
				|| idx >= cellCount )
			return false;
		return true;
	}

	/**
	 * Inverse of cellIndex: with 5 columns, index 17 gives row 3, and getColumn gives 2.
	 * Out-of-range indices give -1.
	 */
	public final int getRow(int idx) {
		if ( isValidCell(idx) )
			return idx / columns;
		return -1;
	}

	public final int getColumn(int idx) {
		if ( isValidCell(idx) )
			return idx % columns;
		return -1;
	}

	public final int getPhase() {
		return phase;
	}

	/**
	 * Setting the current phase again does nothing, so the side effects run only on a real
	 * transition. Entering phase 3 restarts the bomb sweep at step 0.
	 */
	public final int setPhase(int newState) {
		if ( phase == newState )
			return 0;
		phase = newState;
		if ( phase == 1 )
			RenderQueue.executeLayer(1002, null, null, null);
		else if ( phase == 3 ) {
			bombStep = 0;
			bombTimer = 0f;
			SoundManager.playNamed("charm_bomb_explode", 0, 1f, 0, false, false);
		}
		return 0;
	}

	public final PlayerSlot getCell(int idx) {
		if ( !isValidCell(idx) )
			return null;
		return cells[idx];
	}

	public final PlayerSlot cellAt(int col, int row) {
		return getCell(cellIndex(col, row));
	}

	/**
	 * A positive change from an empty meter that is below chargeMax is cut to 1, and every change
	 * other than zero is ignored while a boost runs. Zero clears the meter and ends any boost.
	 * Outside the overcharge band the display frame is (d / framesPerStep + frameOffset) *
	 * frameScale. With chargeStart 2 and threshold 8, a charge of 5 gives d = 3 and a progress of
	 * 3 / 6 = 0.5. scoreWord also adds chargeFrame to each word, so this frame is a score bonus
	 * too.
	 */
	public final int adjustCharge(int delta) {
		if ( delta > 0 && delta < chargeMax && charge == 0 )
			delta = 1;
		if ( delta > 0 ) {
			if ( boostTime == 0f ) {
				charge += delta;
				// Reaching chargeMax empties the meter into a boost and counts one more boost in
				// speedMode.
				if ( charge >= chargeMax ) {
					// full charge starts a boost
					boostTime = boostDuration;
					if ( chargeBoost )
						boostTime += 5f;
					// The decay level rises once per boost, up to 2, except for the first boost
					// after enableChargeBoost, where chargeBoost is set and speedMode is still 0.
					if ( !chargeBoost || speedMode != 0 ) {
						if ( decayLevel < 2 )
							decayLevel += 1;
					}
					charge = 0;
					chargeDecayTimer = 0f;
					overchargeProgress = 1f;
					chargeFrame = fullFrame;
					speedMode += 1;
					if ( endingSound != null )
						endingSound.pause();
				} else {
					chargeDecayTimer = chargeDecayDelay;
					if ( charge > chargeThreshold ) {
						// Overcharge band: with threshold 8 and max 12, a charge of 10 gives (10 -
						// 8) / (12 - 8) = 0.5.
						overchargeProgress = (float) (charge - chargeThreshold) / (chargeMax - chargeThreshold);
						chargeProgress = 1f;
						chargeFrame = fullFrame;
					} else {
						if ( charge >= chargeStart ) {
							int d = charge - chargeStart;
							overchargeProgress = 0f;
							chargeProgress = (float) d / chargeRange;
							chargeFrame = (d / framesPerStep + frameOffset) * frameScale;
						} else {
							overchargeProgress = 0f;
							chargeProgress = 0f;
							chargeFrame = 0;
						}
					}
				}
			}
		} else if ( delta < 0 ) {
			if ( boostTime == 0f ) {
				// A drop that would leave the charge at or below zero clears the meter instead.
				// The decay timer is extended by the step for the current decayLevel, so higher
				// levels change how long until the next drop.
				if ( charge > -delta ) {
					chargeDecayTimer += chargeDecaySteps[decayLevel];
					charge += delta;
					if ( charge > chargeThreshold ) {
						overchargeProgress = (float) (charge - chargeThreshold) / (chargeMax - chargeThreshold);
						chargeProgress = 1f;
						chargeFrame = fullFrame;
					} else {
						if ( charge >= chargeStart ) {
							int d = charge - chargeStart;
							overchargeProgress = 0f;
							chargeProgress = (float) d / chargeRange;
							chargeFrame = (d / framesPerStep + frameOffset) * frameScale;
						} else {
							overchargeProgress = 0f;
							chargeProgress = 0f;
							chargeFrame = 0;
						}
					}
				} else {
					chargeDecayTimer = 0f;
					charge = 0;
					overchargeProgress = 0f;
					chargeProgress = 0f;
					chargeFrame = 0;
					if ( endingSound != null )
						endingSound.resume();
				}
			}
		} else {
			charge = 0;
			boostTime = 0f;
			overchargeProgress = 0f;
			chargeProgress = 0f;
			chargeFrame = 0;
			if ( endingSound != null )
				endingSound.resume();
		}
		return 0;
	}

	/**
	 * Showing a hint asks the solver only when nothing is cached. If it finds no chain, nothing is
	 * shown, and the next call asks again. Hiding deactivates every tile and always drops the
	 * cached chain.
	 */
	public final void setHintActive(boolean show) {
		if ( show ) {
			if ( !hintShown ) {
				if ( hintChain == null )
					hintChain = solver.bestChain();
				if ( hintChain != null ) {
					hintChain.draw(3f, 0.2f);
					hintShown = true;
					SoundManager.playNamed("word_hint", 0, 1f, 0, false, false);
				}
			}
		} else {
			if ( hintShown ) {
				hintShown = false;

				PlayerSlot _t_arr[] = cells;
				for ( int _t_i = 0, _t_len = StringUtil.lengthOf(_t_arr); _t_i < _t_len; _t_i++ ) {
					PlayerSlot tile = _t_arr[_t_i];
					if ( tile != null )
						tile.deactivate();
				}
			}
			hintChain = null;
		}
	}

	/**
	 * Returns the index of the highest threshold at or below the score. With thresholds {0, 100,
	 * 500}, a score of 250 stops at i = 2 and gives bucket 1. A score of 600 runs off the end and
	 * gives the last bucket, 2. Index 0 is never compared, so any lower score gives 0.
	 */
	public final int getScoreBucket() {
		int count = StringUtil.lengthOf((Object) GameTables.scoreThresholds);
		int bucket = count - 1;
		for ( int i = 1; i < count; i++ ) {
			if ( score < GameTables.scoreThresholds[i] ) {
				bucket = i - 1;
				break;
			}
		}
		return bucket;
	}

	public final String getSpellWord() {
		String sp = "";
		PowerSession session = game.getBonusSpell();
		if ( session != null )
			sp = session.definition.internalName;
		return sp;
	}

	/**
	 * Joins the internal names with commas, skipping empty slots. Gives "" when there are none.
	 */
	public final String getCharmNames() {
		String all = "";
		int totalSpells = game.getSpellCount();
		if ( totalSpells == 0 )
			return all;
		for ( int i = 0; i < totalSpells; i++ ) {
			PowerSession session = game.getSpell(i);
			if ( session != null ) {
				if ( all.length() != 0 )
					all += ",";
				all += session.definition.internalName;
			}
		}
		return all;
	}

	/**
	 * Raises account item 28 to the multiplier only when the multiplier is higher. It then counts
	 * one result in the score bucket's level entry, saves the profile record with its short keys,
	 * and sends the analytics event.
	 */
	public final int endGame() {
		setHintActive(false);
		gameOver = true;
		timeLeft = 0f;
		SoundManager.playNamed("game_over", 0, 1f, 0, false, false);
		if ( multiplier > Account.getItemCount(28) )
			Account.setItem(28, multiplier, true);
		int scoreBucket = getScoreBucket();
		Account.adjustItem(GameTables.levelIds[scoreBucket], 1, true);
		DataMap record = new DataMap().create();
		record.putInt("sm", speedMode);
		record.putInt("mu", multiplier);
		String spellName = getSpellWord();
		if ( spellName.length() != 0 )
			record.putString("sp", spellName);
		String charmNames = getCharmNames();
		if ( charmNames.length() != 0 )
			record.putString("ch", charmNames);
		Account.addProfileEntry(level.index, score, scoreBucket, record.encode());
		Event e = Analytics.createEvent("gameOver").putInt("userLevel", GameState2.getCurrentLevel()).putInt("userXP", Account.getItemCount(1)).putInt("userScore", Account.getProfileItem(level.index));
		e.putInt("multiplier", multiplier).putInt("score", score).putInt("scoreBucket", getScoreBucket()).putInt("speedMode", speedMode).putInt("wordsFound", wordsFound)
				.putBoolean("recorded", game.isBlitzMode());
		if ( spellName.length() != 0 )
			e.putString("spell", spellName);
		if ( charmNames.length() != 0 )
			e.putString("charms", charmNames);
		int wordCount = foundWords.count();
		// Lengths are clamped to 2 through 15 and shifted to buckets 0 through 13. Each bucket
		// adds the word's direction, which submitWord sets to 1, so it counts words. The words
		// "ON", "CAT" and "DOGS" give "1,1,1". Trailing empty buckets are left out, but gaps
		// before the longest length stay as 0.
		if ( wordCount != 0 ) {
			// words found per word length, starting at length 2
			int[] buckets = new int[14];
			int maxLength = -1;
			for ( int pos = 0; pos < wordCount; pos++ ) {
				WordSlot word = foundWords.get(pos);
				int length = word.word.length();
				if ( length < 2 )
					length = 2;
				else if ( length > 15 )
					length = 15;
				length -= 2;
				buckets[length] += word.direction;
				if ( length > maxLength )
					maxLength = length;
			}
			if ( maxLength > -1 ) {
				String counts = "";
				for ( int i = 0; i <= maxLength; i++ ) {
					if ( counts.length() != 0 )
						counts += ",";
					counts += buckets[i];
				}
				e.putString("wordCounts", counts);
			}
		}
		e.send();
		return 0;
	}

	/**
	 * At most one announcement starts per second. During the cooldown, queued ones wait and others
	 * are dropped. Outside it, queued ones play at once and others are scheduled 0.1 s later.
	 * Either way the cooldown restarts.
	 */
	public final int announce(String soundId, boolean queue) {
		if ( announceCooldown > 0f ) {
			if ( queue )
				announceQueue.append(soundId);
		} else {
			if ( queue )
				SoundManager.playNamed(soundId, 0, 1f, 0, false, false);
			else
				SoundManager.scheduleSound(soundId, 0.1f, 0, 0, false);
			announceCooldown = 1f;
		}
		return 0;
	}

	public final boolean isPlaying() {
		return phase == 1;
	}

	/**
	 * Activates every tile that has no session. A pending multiplier on those tiles is counted so
	 * that phase 1 can place it again on the refilled board. Phase 2 lets the cells settle first.
	 */
	public final int removeFreeCells() {
		setHintActive(false);
		PlayerSlot _t_arr[] = cells;
		for ( int _t_i = 0, _t_len = StringUtil.lengthOf(_t_arr); _t_i < _t_len; _t_i++ ) {
			PlayerSlot tile = _t_arr[_t_i];
			if ( tile != null && tile.session == null ) {
				if ( tile.pending )
					pendingMultipliers += 1;
				tile.activate();
			}
		}
		setPhase(2);
		return 0;
	}

	/**
	 * Detaches the tile from this board and empties the cell. The result is always null.
	 */
	public final PlayerSlot removeCell(int idx) {
		PlayerSlot tile = getCell(idx);
		if ( tile != null ) {
			tile.board = null;
			tile.slot = -1;
			cells[idx] = null;
		}
		return null;
	}

	/**
	 * Looks at the cell one row further on (row + 1). Row -1 is accepted so that row 0 of a column
	 * can be the answer. Gives that index only when the cell is empty, otherwise -1.
	 */
	public final int findEmptyCellAbove(int col, int row) {
		if ( col >= 0
				&& col < columns
				&& row >= -1
				&& row < rows - 1 ) {
			int idx = cellIndex(col, row + 1);
			if ( getCell(idx) == null )
				return idx;
		}
		return -1;
	}

	/**
	 * An invalid index gives column and row -1, which the range check turns into -1.
	 */
	public final int findDropTarget(int idx) {
		return findEmptyCellAbove(getColumn(idx), getRow(idx));
	}

	/**
	 * A tile already in a valid slot is first taken out of it, so it never sits in two cells.
	 * Moving a tile to its own slot returns early.
	 */
	public final void setCell(int idx, PlayerSlot tile) {
		if ( tile != null ) {
			if ( tile.slot == idx )
				return;
			if ( isValidCell(tile.slot) )
				removeCell(tile.slot);
		}
		if ( isValidCell(idx) ) {
			cells[idx] = tile;
			if ( tile != null ) {
				tile.board = this;
				tile.slot = idx;
			}
		}
	}

	public final int addTokenDrop() {
		tokenDrops += 1;
		return 0;
	}

	/**
	 * Unseeded boards use the shared generator. Seeded ones load their own state, draw, and store
	 * the advanced state, so their sequence depends only on their own seed and draws.
	 */
	public final float nextRandom(float range) {
		if ( level.seed == 0 && !seeded )
			return RandomUtil.nextFloat(range);
		else {
			RandomUtil.seed = randomSeed;
			float random = RandomUtil.nextFloat(range);
			randomSeed = RandomUtil.seed;
			return random;
		}
	}

	/**
	 * Builds letterCounts[i] copies of each letter, then moves them one at a time at random
	 * indices into the cleared bag. The bag is a shuffle of exactly that multiset, drawn through
	 * nextRandom, so seeded boards get the same order each time.
	 */
	public final int refillLetterBag() {
		TextFormatter baseCount = new TextFormatter().self();
		for ( int i = 0; i < 26; i++ ) {
			int count = letterCounts[i];
			String letter = String.valueOf((char) (i + 65));
			for ( int k = 0; k < count; k++ ) {
				baseCount.append(letter);
			}
		}
		letterBag.clear();
		while ( true ) {
			int nextSize = baseCount.size();
			if ( nextSize == 0 )
				return 0;
			float randVal = nextRandom((float) nextSize);
			int randIdx = (int) randVal;
			String ch = baseCount.get(randIdx);
			baseCount.remove(randIdx);
			letterBag.append(ch);
		}
	}

	public final String nextLetter(int idx) {
		if ( letterBag.isEmpty() )
			refillLetterBag();
		return letterBag.poll();
	}

	/**
	 * An existing tile advances. An empty cell spawns a new tile: every empty cell does when the
	 * level has fillAll, starting at -(rows + 1); otherwise only row 0 does, starting at
	 * -dropHeight. The new tile's slot comes from setCell.
	 */
	public final int updateCell(int idx, float dt, boolean refresh) {
		PlayerSlot tile = getCell(idx);
		if ( tile != null )
			tile.advance(dt, refresh);
		else if ( level.fillAll )
			setCell(idx, new PlayerSlot().init(game, this, -1, nextLetter(idx), false, 0f, -(rows + 1)));
		else if ( getRow(idx) == 0 )
			setCell(idx, new PlayerSlot().init(game, this, -1, nextLetter(idx), false, 0f, -level.dropHeight));
		return 0;
	}

	public final int updateCells(float dt) {
		cellsMoving = false;
		// Runs from the highest index down, so lower rows are updated before the rows above them
		// within a frame. The refresh request is used by this one pass and then cleared.
		for ( int j = cellCount; j-- > 0; ) {
			updateCell(j, dt, refreshRequested);
		}
		refreshRequested = false;
		return 0;
	}

	/**
	 * A tile qualifies only with no pending multiplier and no session. Candidates are the top row
	 * when forceTop is set, otherwise the whole grid. Each failed pick is removed, so every cell
	 * is tried at most once. Uses the shared generator, not nextRandom. Null when the game is over
	 * or no tile qualifies.
	 */
	public final PlayerSlot findRandomEmptyCell(boolean forceTop) {
		PlayerSlot tile = null;
		IntList list = null;
		if ( !gameOver ) {
			list = new IntList().init();
			if ( forceTop )
				for ( int i = 0; i < columns; i++ ) {
					list.add(i);
				}
			else
				for ( int i = 0; i < columns * rows; i++ ) {
					list.add(i);
				}
			while ( !list.isEmpty() ) {
				float r = RandomUtil.nextFloat(list.size());
				int c = list.get((int) r);
				PlayerSlot testTile = getCell(c);
				if ( testTile != null && !testTile.pending && testTile.session == null ) {
					tile = testTile;
					break;
				} else
					list.removeAt((int) r);
			}
		}
		return tile;
	}

	/**
	 * Marks the tile as carrying a multiplier, shows the appear popup and hides its tile view. A
	 * null tile does nothing.
	 */
	public final int showMultiplierAppear(PlayerSlot tile) {
		if ( tile != null ) {
			tile.pending = true;
			new TextPopup().init(game, tile.getBonusCount(), tile.getBonusValue(), "sb_multiplier_appear", "", 1f, false);
			Tile t = tile.tile;
			if ( t != null )
				t.hideAll();
		}
		return 0;
	}

	public final int updateTimers(float dt) {
		if ( started ) {
			if ( getPhase() == 3 ) {
				// bomb sweeps the board one diagonal at a time
				bombTimer -= dt;
				if ( bombTimer <= 0f ) {
					// The sweep needs lastColumn + lastRow + 1 steps. After the last one, it
					// pauses the clock until the cells settle, and phase 2 later clears the pause.
					if ( bombStep > lastColumn + lastRow ) {
						if ( !paused ) {
							paused = true;
							resumeAfterSettle = true;
						}
						setPhase(2);
					} else {
						if ( bombStep == 0 )
							bombTimer = 0.025f;
						else
							bombTimer = 0.0125f;
						// Step s visits the cells where column - row = s - lastRow, from the
						// bottom row up and to the left. On a 5 by 5 grid, step 0 hits only (0,
						// 4), and step 8 hits only (4, 0). Off-grid cells are null and skipped.
						int mx = bombStep, my = lastRow;
						while ( my >= 0 ) {
							PlayerSlot tile = cellAt(mx, my);
							if ( tile != null ) {
								// Session tiles survive the sweep. They get the popup and fade
								// only on step 0. Every other tile is activated, and its pending
								// multiplier is counted for placement again.
								if ( tile.session != null ) {
									if ( bombStep == 0 ) {
										new TextPopup().init(game, tile.getBonusCount(), tile.getBonusValue(), "sb_bomb_explode", "", 1f, false);
										tile.tile.setVisible(false);
										tile.tile.fadeIn("", 0.25f, false).withDelay(0.4f);
									}
								} else {
									if ( tile.pending )
										pendingMultipliers += 1;
									new TextPopup().init(game, tile.getBonusCount(), tile.getBonusValue(), "sb_bomb_explode", "", 1f, false);
									tile.activate();
								}
							}
							my--;
							mx--;
						}
						bombStep += 1;
					}
				}
			} else {
				if ( !gameOver ) {
					if ( announceCooldown > 0f ) {
						announceCooldown -= dt;
						if ( announceCooldown <= 0f && announceQueue.size() != 0 ) {
							SoundManager.playNamed(announceQueue.get(0), 0, 1f, 0, false, false);
							announceQueue.remove(0);
							announceCooldown = 1f;
						}
					}
					if ( timerRunning ) {
						if ( !paused ) {
							// Freeze pauses the clock and takes priority over a boost. A boost
							// pauses the clock and charge decay, and when it runs out,
							// adjustCharge(0) clears the meter. Only with neither does the clock
							// run.
							if ( freezeTime > 0f ) {
								freezeTime -= dt;
								if ( freezeTime <= 0f ) {
									freezeTime = 0f;
									if ( endingSound != null )
										endingSound.resume();
								}
							} else if ( boostTime > 0f ) {
								boostTime -= dt;
								if ( boostTime <= 0f ) {
									adjustCharge(0);
								}
							} else {
								if ( chargeDecayTimer > 0f ) {
									chargeDecayTimer -= dt;
									if ( chargeDecayTimer <= 0f )
										adjustCharge(-1);
								}
								timeLeft -= dt;
								if ( timeLeft <= 0f )
									RenderQueue.executeLayer(1009, null, null, null);
								// The else-if chain makes at most one announcement per frame. A
								// large dt that crosses both 60 and 30 announces 60 now and 30 on
								// the next frame.
								if ( timeLeft <= 0f ) {
									timeLeft = 0f;
									endGame();
								} else if ( !announced60 && timeLeft <= 60f ) {
									announced60 = true;
									announce("announcement_60seconds", true);
								} else if ( !announced30 && timeLeft <= 30f ) {
									announced30 = true;
									announce("announcement_30seconds", true);
								} else if ( !endingStarted && timeLeft <= 5f ) {
									endingStarted = true;
									endingSound = SoundManager.playNamed("game_ending", 0, 1f, 0, true, false);
								}
							}
						}
					} else if ( getPhase() == 1 )
						timerRunning = true;
					solver.runTimed();

					// A finished search with no words means the board is stuck, so every free tile
					// is cleared for a refill.
					if ( solver.solved && solver.count == 0 ) {
						SoundManager.playNamed("shuffle_letters", 0, 1f, 0, false, false);
						solver.reset();
						removeFreeCells();
					}
				}
				// Cells and phase changes keep updating after the game is over, so falling tiles
				// finish their motion.
				updateCells(dt);
				if ( phase == 1 ) {
					// Counted multipliers are placed one per eligible tile. Any left when no tile
					// qualifies stay counted for later frames.
					while ( pendingMultipliers > 0 ) {
						PlayerSlot tile = findRandomEmptyCell(false);
						if ( tile == null )
							break;
						showMultiplierAppear(tile);
						pendingMultipliers--;
					}
				} else if ( phase == 2 && !cellsMoving ) {
					if ( resumeAfterSettle )
						paused = false;
					setPhase(1);
				}
				if ( tokenDrops > 0 ) {
					SoundManager.playNamed("token_drop", 0, 1f, 0, false, false);
					tokenDrops = 0;
				}
			}
		}
		return 0;
	}

	/**
	 * Unlike setHintActive(false), this keeps hintChain, so the same hint can be shown again
	 * without a new search.
	 */
	public final void clearHintHighlights() {
		if ( hintShown ) {
			PlayerSlot _t_arr[] = cells;
			for ( int _t_i = 0, _t_len = StringUtil.lengthOf(_t_arr); _t_i < _t_len; _t_i++ ) {
				PlayerSlot tile = _t_arr[_t_i];
				if ( tile != null )
					tile.deactivate();
			}
			hintShown = false;
		}
	}

	/**
	 * Four tiles whose bounding box spans exactly one row and one column form a 2 by 2 block, such
	 * as (1,1), (2,1), (1,2), (2,2). The top-left corner (1,1) is passed on.
	 */
	public final void showSquareEffect(int count, PlayerSlotList matchTiles, boolean fromScoring) {
		if ( count == 4 ) {
			PlayerSlot tile = matchTiles.get(0);
			int maxRow = getRow(tile.slot);
			int maxCol = getColumn(tile.slot);
			int minRow = maxRow;
			int minCol = maxCol;
			for ( int i = 1; i < count; i++ ) {
				tile = matchTiles.get(i);
				int tileRow = getRow(tile.slot);
				int tileCol = getColumn(tile.slot);
				if ( tileRow < minRow )
					minRow = tileRow;
				if ( tileCol < minCol )
					minCol = tileCol;
				if ( tileRow > maxRow )
					maxRow = tileRow;
				if ( tileCol > maxCol )
					maxCol = tileCol;
			}
			if ( (maxRow - minRow) == 1 && (maxCol - minCol) == 1 ) {
				if ( fromScoring )
					RenderQueue.executeLayer(1007, DrawParams.withInt(minCol), DrawParams.withInt(minRow), null);
				else
					RenderQueue.executeLayer(1003, DrawParams.withInt(minCol), DrawParams.withInt(minRow), null);
			}
		}
	}

	/**
	 * Each pending tile in the chain adds 1 to a local copy of the multiplier. Tile scores are
	 * summed to baseScore, and topScore = step * (1 + 2 + ... + baseScore). With step 10 and
	 * baseScore 3 that is 60. If lengthBonus[3] were 5, with chargeFrame 0, multiplier 2 and one
	 * pending tile, the result would be (5 + 60) * 3 = 195. extraScore is zeroed at the start of
	 * each call.
	 */
	public final int scoreWord(PlayerSlotList matchTiles, boolean includeBonuses, boolean includeWordMultiplier) {
		int score = 0;
		int multiplier = this.multiplier;
		extraScore = 0;
		int count = matchTiles.count();
		int baseScore = 0;
		for ( int i = 0; i < count; i++ ) {
			PlayerSlot tile = matchTiles.get(i);
			baseScore += tile.getScore();
			if ( tile.pending )
				multiplier++;
		}
		int increment = letterScoreStep;
		int topScore = 0;
		for ( int i = 0; i < baseScore; i++ ) {
			topScore += increment;
			increment += letterScoreStep;
		}
		int addScore;
		if ( count > 15 )
			addScore = lengthBonus[15] + topScore;
		else
			addScore = lengthBonus[count] + topScore;
		if ( includeWordMultiplier )
			addScore += chargeFrame;
		if ( RenderQueue.hasLayer(1007) )
			showSquareEffect(count, matchTiles, true);
		addScore += extraScore;
		if ( includeBonuses )
			score = multiplier * addScore;
		else
			score = addScore;
		return score;
	}

	/**
	 * Activates every tile, including tiles with sessions. Unlike removeFreeCells, it counts no
	 * pending multipliers and leaves the phase unchanged.
	 */
	public final int updateLetterBag() {
		setHintActive(false);

		PlayerSlot _t_arr[] = cells;
		for ( int _t_i = 0, _t_len = StringUtil.lengthOf(_t_arr); _t_i < _t_len; _t_i++ ) {
			PlayerSlot tile = _t_arr[_t_i];
			if ( tile != null )
				tile.activate();
		}
		return 0;
	}

	public final boolean hasBonusTurns() {
		return bonusTurns > 0;
	}

	public final int decrementBonusTurns() {
		if ( bonusTurns > 0 )
			bonusTurns--;
		return 0;
	}

	public final void requestRefresh() {
		refreshRequested = true;
	}

	public final int stopEndingSound() {
		if ( endingSound != null ) {
			endingSound.stop();
			endingSound = null;
		}
		return 0;
	}

	public final int setRandomSeed(int seed) {
		seeded = true;
		this.randomSeed = seed;
		return 0;
	}

	/**
	 * stepScores[i] = i * step and stepTotals[i] = step * i * (i + 1) / 2. stepTotals[i] therefore
	 * equals scoreWord's topScore for a letter sum of i. With step 10, stepTotals[3] is 60.
	 */
	public final int buildScoreSums() {
		int total = 0, sum = 0;
		for ( int i = 1; i <= 15; i++ ) {
			sum += letterScoreStep;
			total += sum;
			stepScores[i] = sum;
			stepTotals[i] = total;
		}
		return 0;
	}

	/**
	 * Combines the tables buildScoreSums fills, so it must run after buildScoreSums.
	 */
	public final int buildBonusSums() {
		bonusSums[0] = stepTotals[4] + lengthBonus[4] + stepScores[5] + stepScores[6];
		bonusSums[1] = lengthBonus[5];
		bonusSums[2] = stepTotals[6] + lengthBonus[6] - stepScores[4] - stepScores[5];
		bonusSums[3] = stepTotals[7] + lengthBonus[7] - stepScores[8];
		return 0;
	}

	/**
	 * The seed is set before refillLetterBag because the refill draws through nextRandom. A seed
	 * of -1 keeps the level's seed; any other value replaces it and forces seeded draws. The grid
	 * must be sized before the cells, the bag and the solver are created.
	 */
	public final GameBoard configure(GameScreen2 game, LevelInfo lvlData, int randomSeed) {
		this.game = game;
		level = lvlData;
		this.randomSeed = level.seed;
		if ( randomSeed > -1 )
			setRandomSeed(randomSeed);
		totalTime = level.timeLimit;

		columns = level.columns;
		rows = level.rows;
		lastColumn = columns - 1;
		lastRow = rows - 1;

		cellCount = columns * rows;
		cells = new PlayerSlot[cellCount];

		refillLetterBag();
		buildScoreSums();
		buildBonusSums();

		solver = new BlitzBoardSolver().init(this);

		chargeRange = chargeThreshold - chargeStart;
		return this;
	}

	/**
	 * Adds freeze time, which stops the clock in updateTimers, and pauses the ending sound while
	 * the freeze runs.
	 */
	public final int updateTimeLimit(float dt) {
		freezeTime += dt;
		if ( freezeTime > 0f && endingSound != null )
			endingSound.pause();
		return 0;
	}

	public final int addBonusTurns(int bonusTurns) {
		this.bonusTurns += bonusTurns;
		return 0;
	}

	/**
	 * Collects the letters of tiles with state below 4 and activates those tiles. Their letters go
	 * back into letterBag in random order through nextRandom. Phase 2 then lets the cleared cells
	 * refill.
	 */
	public final int reshuffleLetters() {
		setHintActive(false);

		TextFormatter remaining = new TextFormatter().self();
		for ( int i = 0, l = StringUtil.lengthOf(cells); i < l; i++ ) {
			if ( cells[i] != null && cells[i].state < 4 ) {
				remaining.append(cells[i].word);
				cells[i].activate();
			}
		}
		while ( true ) {
			int nextSize = remaining.size();
			if ( nextSize == 0 ) {
				setPhase(2);
				return 0;
			}
			float randVal = nextRandom((float) nextSize);
			int randIdx = (int) randVal;
			String ch = remaining.get(randIdx);
			remaining.remove(randIdx);
			letterBag.append(ch);
		}
	}

	/**
	 * Adds time only on levels that have a limit. An addition of at least 5 s after the ending
	 * countdown began re-arms the countdown, so its sound can start again later.
	 */
	public final int updateTimeLimit2(float dt) {
		if ( totalTime > 0f ) {
			timeLeft += dt;
			totalTime += dt;
			if ( endingStarted && dt >= 5f ) {
				endingStarted = false;
				announce("announcement_extra_time", true);
			}
		}
		return 0;
	}

	/**
	 * Fails for null tiles, already active tiles and session tiles. With a game and a tile view,
	 * an orb is spawned at the tile's centre. Without them, the counter and the multiplier are
	 * raised directly, before the points below. Unless the tile goes to the bonus board, it adds
	 * score * tileScoreFactor * multiplier: 2 * 10 * 3 = 60. Success always leaves the board in
	 * phase 2.
	 */
	public final boolean explodeCell(PlayerSlot tile, boolean sendToBonusBoard) {
		if ( tile == null || tile.isActive() )
			return false;
		if ( tile.session != null )
			return false;
		Tile matchCell = tile.tile;
		if ( game != null && matchCell != null ) {
			MultiplierOrb orb = new MultiplierOrb();
			orb.init(game, matchCell.getPosX() + matchCell.getWidth() / 2.0f, matchCell.getPosY() + matchCell.getHeight() / 2.0f);
			if ( tile.pending )
				new MultiplierCollectEffect().init(game, tile);
		} else {
			counter += 1;
			if ( tile.pending )
				multiplier += 1;
		}
		tile.activate();
		tilesCleared++;
		if ( sendToBonusBoard )
			new TextPopup().init(game, tile.getBonusCount(), tile.getBonusValue(), "sb_orb_explode", "", 1f, true);
		else {
			int points = tile.getScore();
			points *= tileScoreFactor;
			points *= multiplier;
			score += points;
			if ( tile.pending )
				RenderQueue.executeLayer(1006, DrawParams.withInt(tile.getBonusCount()), DrawParams.withInt(tile.getBonusValue()), null);
		}
		setPhase(2);
		return true;
	}

	/**
	 * For each tile, triggers the layer on each of its four neighbours that lie on the grid. A
	 * tile on the top row skips its upper neighbour.
	 */
	public final void showLineHint(int count, PlayerSlotList tiles) {
		for ( int i = 0; i < count; i++ ) {
			PlayerSlot tile = tiles.get(i);
			if ( tile == null )
				continue;
			int idx = tile.slot;
			int curRow = getRow(idx);
			int curCol = getColumn(idx);
			if ( curRow > 0 )
				RenderQueue.executeLayer(1005, DrawParams.withInt(curCol), DrawParams.withInt(curRow - 1), null);
			if ( curCol > 0 )
				RenderQueue.executeLayer(1005, DrawParams.withInt(curCol - 1), DrawParams.withInt(curRow), null);
			if ( curRow < rows - 1 )
				RenderQueue.executeLayer(1005, DrawParams.withInt(curCol), DrawParams.withInt(curRow + 1), null);
			if ( curCol < columns - 1 )
				RenderQueue.executeLayer(1005, DrawParams.withInt(curCol + 1), DrawParams.withInt(curRow), null);
		}
	}

	/**
	 * Direction 0 clears column col, and any other value clears row row. The loop runs one past
	 * the last index; cellIndex gives -1 there, and that index is skipped.
	 */
	public final int explodeLine(int col, int row, int direction) {
		setHintActive(false);
		PlayerSlot matched = null;

		boolean useArray = RenderQueue.hasLayer(1005);
		PlayerSlotList matchedArray = null;
		if ( useArray )
			matchedArray = new PlayerSlotList().create();
		if ( direction == 0 ) {
			int myCol = col;
			for ( int i = 0; i <= rows; i++ ) {
				int c = cellIndex(myCol, i);
				if ( c >= 0 ) {
					matched = getCell(c);
					if ( explodeCell(matched, false) ) {
						if ( useArray )
							matchedArray.add(matched);
						new TextPopup().init(game, matched.getBonusCount(), matched.getBonusValue(), "explode", "explode", 1f, false);
					}
				}
			}
		} else {
			int myRow = row;
			for ( int i = 0; i <= columns; i++ ) {
				int c = cellIndex(i, myRow);
				if ( c >= 0 ) {
					matched = getCell(c);
					if ( explodeCell(matched, false) && useArray )
						matchedArray.add(matched);
				}
			}
		}

		if ( useArray )
			showLineHint(matchedArray.count(), matchedArray);
		return 0;
	}

	/**
	 * letterIdx counts from 0 for 'A'. The refresh request makes the next updateCells pass redraw
	 * the tiles.
	 */
	public final int boostLetterValue(int letterIdx, int amount) {
		letterValues[letterIdx] += amount;
		letterBonus[letterIdx] += amount;
		refreshRequested = true;
		return 0;
	}

	/**
	 * Covers a square of side size around (col, row). An even size reaches one cell further toward
	 * higher indices: size 3 covers col - 1 to col + 1, size 4 covers col - 1 to col + 2. Cells
	 * are clamped to the grid, but corners are matched against the unclamped bounds. Without
	 * radius, size 3 hits a 5-cell plus shape.
	 */
	public final int explodeArea(int col, int row, int size, boolean radius, String soundName, String alternateSound) {
		setHintActive(false);
		if ( size < 1 )
			size = 1;
		int half = size / 2, quarter = size - 1 - half;
		int scanColumn = col - quarter, scanRow = row - quarter;
		int scanColumnMax = col + half, scanRowMax = row + half;
		int idx = 0;
		PlayerSlot matched;
		int firstRow = scanRow < 0 ? 0 : scanRow;
		int lastCol = scanColumnMax >= columns ? columns - 1 : scanColumnMax;
		int lastRowIdx = scanRowMax >= rows ? rows - 1 : scanRowMax;

		boolean useArray = RenderQueue.hasLayer(1005);
		PlayerSlotList matchedArray = null;
		if ( useArray )
			matchedArray = new PlayerSlotList().create();
		for ( int column = scanColumn < 0 ? 0 : scanColumn; column <= lastCol; column++ ) {
			for ( int scanRow2 = firstRow; scanRow2 <= lastRowIdx; scanRow2++ ) {
				// corners of the unclamped area are skipped unless requested
				if ( !radius && (column == scanColumn || column == scanColumnMax)
						&& (scanRow2 == scanRow || scanRow2 == scanRowMax) )
					continue;
				idx = cellIndex(column, scanRow2);
				if ( idx >= 0 ) {
					matched = getCell(idx);
					if ( explodeCell(matched, false) ) {
						if ( useArray )
							matchedArray.add(matched);
						new TextPopup().init(game, matched.getBonusCount(), matched.getBonusValue(), soundName, alternateSound, 1f, false);
					}
				}
			}
		}
		if ( useArray )
			showLineHint(matchedArray.count(), matchedArray);
		return 0;
	}

	/**
	 * Fills the meter to chargeMax, starting a boost at once unless one is already running. With
	 * chargeBoost set, boosts last 5 s longer.
	 */
	public final int enableChargeBoost() {
		chargeBoost = true;
		adjustCharge(chargeMax);
		return 0;
	}

	/**
	 * An id of 0 or less adds the tile's letter count, and only when the tile has no bonus score
	 * yet. A positive id is added as is. Active tiles are ignored.
	 */
	public final int chargeCellAt(int col, int row, int id) {
		PlayerSlot tile = cellAt(col, row);
		if ( tile != null && !tile.isActive() ) {
			if ( id <= 0 ) {
				if ( tile.bonusScore == 0 )
					tile.addScore(tile.getLetterCount());
			} else
				tile.addScore(id);
		}
		return 0;
	}

	public final int flagRandomCell(boolean forceTop) {
		showMultiplierAppear(findRandomEmptyCell(forceTop));
		return 0;
	}

	/**
	 * The definition's targetCount and targetRange are used as the column and row. A multiplier on
	 * the chosen tile is placed again on a random eligible tile.
	 */
	public final int placeSpell(PowerSession session) {
		PlayerSlot tile = cellAt(session.definition.targetCount, session.definition.targetRange);
		if ( tile != null ) {
			boolean flagged = tile.pending;
			tile.assignSession(session);
			if ( flagged )
				flagRandomCell(false);
		}
		return 0;
	}

	/**
	 * Phase 3 runs the bomb sweep in updateTimers.
	 */
	public final int endRun() {
		setHintActive(false);
		setPhase(3);
		return 0;
	}

	/**
	 * Sends a purchase event for the bonus spell and each charm, then loads the clock. It starts
	 * in phase 2 so the board fills and settles before play. started gates all of updateTimers.
	 */
	public final int startGame() {
		PowerSession spell = game.getBonusSpell();
		if ( spell != null && spell.definition.internalName.length() != 0 )
			RemoteAnalyticsProvider.createPurchaseEvent("spell", spell.definition.internalName, "spell", 1, false, "coins", "PREMIUM_GRIND", spell.definition.cost, true).send();
		int totalSpells = game.getSpellCount();
		for ( int i = 0; i < totalSpells; i++ ) {
			PowerSession charm = game.getSpell(i);
			if ( charm != null && charm.definition.internalName.length() != 0 )
				RemoteAnalyticsProvider.createPurchaseEvent("charm", charm.definition.internalName, "charm", 1, false, "coins", "PREMIUM_GRIND", charm.definition.cost, true).send();
		}
		timeLeft = totalTime;
		setPhase(2);
		started = true;
		return 0;
	}

	/**
	 * During a boost, each word tile also blasts a plus shape of size 3, without corners, around
	 * its getBonusCount and getBonusValue position.
	 */
	public final void explodeMatches(int count, PlayerSlotList matchingTiles) {
		PlayerSlot tile;
		if ( count > 0 ) {
			for ( ArrayIterator15 it = matchingTiles.iterator(); it.hasNext(); ) {
				tile = it.next();
				if ( tile != null )
					explodeArea(tile.getBonusCount(), tile.getBonusValue(), 3, false, "explode3", "explode");
			}
		}
	}

	/**
	 * Needs at least three tiles. A shared row is checked before a shared column, and the last
	 * argument is 1 for a row and 0 for a column. The first tile's position is passed.
	 */
	public final void showExplodeEffects(int count, PlayerSlotList tiles) {
		if ( count > 2 ) {
			PlayerSlot matched = tiles.get(0);
			int matchRow = getRow(matched.slot), matchCol = getColumn(matched.slot);
			boolean allMatchCol = true, allMatchRow = true;
			int col, row;
			for ( int i = 1; i < count; i++ ) {
				matched = tiles.get(i);
				row = getRow(matched.slot);
				col = getColumn(matched.slot);
				if ( matchRow != row )
					allMatchRow = false;
				if ( matchCol != col )
					allMatchCol = false;
			}
			if ( allMatchRow )
				RenderQueue.executeLayer(1004, DrawParams.withInt(matchCol), DrawParams.withInt(matchRow), DrawParams.withInt(1));
			else if ( allMatchCol )
				RenderQueue.executeLayer(1004, DrawParams.withInt(matchCol), DrawParams.withInt(matchRow), DrawParams.withInt(0));
		}
	}

	/**
	 * Triggers the layer only at the positions of matched tiles that carry a pending multiplier.
	 */
	public final void addLetterBonus(int count, PlayerSlotList matchedTiles) {
		PlayerSlot tile;
		for ( int i = 0; i < count; i++ ) {
			tile = matchedTiles.get(i);
			if ( tile == null )
				continue;
			if ( !tile.pending )
				continue;
			int idx = tile.slot;
			int curRow = getRow(idx);
			RenderQueue.executeLayer(1006, DrawParams.withInt(getColumn(idx)), DrawParams.withInt(curRow), null);
		}
	}

	public final int updateCellsAll() {
		PlayerSlot _t_arr[] = cells;
		for ( int _t_i = 0, _t_len = StringUtil.lengthOf(_t_arr); _t_i < _t_len; _t_i++ ) {
			PlayerSlot t = _t_arr[_t_i];
			if ( t != null )
				t.settle();
		}
		return 0;
	}

	/**
	 * The word is scored before any tile is cleared, because scoreWord reads each tile's pending
	 * flag. The tiles are then cleared with sendToBonusBoard set, so they add no per-tile points.
	 * A submission ends any freeze.
	 */
	public final int submitWord(PlayerSlotList matchTiles) {
		setHintActive(false);
		PlayerSlot tile;
		int score = scoreWord(matchTiles, true, true);
		String word = "";
		int count = matchTiles.count();

		for ( int i = 0; i < count; i++ ) {
			tile = matchTiles.get(i);
			word += tile.word;
			explodeCell(tile, true);
		}

		// Taken after the word's own tiles are cleared, so the recorded word score also includes
		// the points from the boost blasts below.
		int startScore = this.score;
		if ( freezeTime > 0f ) {
			freezeTime = 0f;
			if ( endingSound != null )
				endingSound.resume();
		}
		if ( boostTime > 0f ) {
			explodeMatches(count, matchTiles);
		}
		if ( RenderQueue.hasLayer(1005) )
			showLineHint(count, matchTiles);
		if ( RenderQueue.hasLayer(1004) )
			showExplodeEffects(count, matchTiles);
		if ( RenderQueue.hasLayer(1003) )
			showSquareEffect(count, matchTiles, false);
		if ( RenderQueue.hasLayer(1006) )
			addLetterBonus(count, matchTiles);
		if ( count == 2 )
			RenderQueue.executeLayer(1001, null, null, null);
		updateCellsAll();
		// Outside a boost, a word of n tiles adds n - 1 charge. From an empty meter, any word
		// shorter than chargeMax + 1 tiles adds only 1.
		if ( boostTime == 0f )
			adjustCharge(count - 1);
		this.score += score;
		foundWords.add(new WordSlot().set(word, this.score - startScore, 1));
		wordsFound++;

		setPhase(2);
		return score;
	}
}
