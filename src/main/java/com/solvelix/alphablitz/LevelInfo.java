package com.solvelix.alphablitz;

/**
 * Settings of one playable level: its 1-based slot index (also its score id), the round length,
 * the board size and how new tiles enter the board.
 */
class LevelInfo {
	int index = 0;
	int id = 0;
	int durationSeconds = 0;
	float timeLimit = 0.0F;
	int seed = 0;
	boolean fillAll = false;
	int dropHeight = 1;
	boolean frozen = false;
	int columns = 5;
	int rows = 5;

	/**
	 * The level in slot index: a 5 x 5 board, a random letter seed, one round of
	 * AppConfig.secondsPerGame seconds, and new tiles dropping in one cell above row 0.
	 */
	public static LevelInfo getLevel(int index) {
		LevelInfo level = new LevelInfo();
		level.index = index;
		level.id = index;
		level.durationSeconds = AppConfig.secondsPerGame;
		level.timeLimit = (float) AppConfig.secondsPerGame;
		return level;
	}
}
