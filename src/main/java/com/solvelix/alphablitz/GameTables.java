/*
 * Holds static int tables and min/max counts; nothing here initializes them.
 */
package com.solvelix.alphablitz;

class GameTables {
	static int[] scoreThresholds;
	static int[] levelIds;
	static int[] charmIds;
	static int minCount;
	static int maxCount;
}
