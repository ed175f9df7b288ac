/*
 * Describes a found word chain: its tiles, the word they spell, its multiplier and how many tiles
 * are pending. Instances are recycled through the static pool: obtain reuses a pooled chain or
 * makes a new one and fills it, and release returns it.
 */
package com.solvelix.alphablitz;

class BlitzChain {
	static ChainStack pool;
	int multiplier = 0;
	PlayerSlotList tiles = new PlayerSlotList().create();
	String word = "";
	int specialCount = 0;

	/**
	 * Lays tiles out left to right, tileSpacing apart. Null entries take no slot, and the next
	 * tile links to the last non-null one.
	 */
	public final int draw(float x, float tileSpacing) {
		if (!tiles.isEmpty()) {
			float curX = 0.0f;
			PlayerSlot prevTile = null;
			ArrayIterator15 tileIter = tiles.iterator();
			while (tileIter.hasNext()) {
				PlayerSlot curTile = tileIter.next();
				PlayerSlot lastTile;
				if (curTile != null) {
					curTile.linkTo(curX, x, prevTile, 0.5f * tileSpacing);
					lastTile = curTile;
					curX += tileSpacing;
				} else {
					lastTile = prevTile;
				}
				prevTile = lastTile;
			}
		}
		return 0;
	}

	public final int release() {
		pool.push(this);
		return 0;
	}

	public final BlitzChain initialize() {
		return this;
	}

	public final int fill(PlayerSlotList sourceTiles, int multiplier) {
		tiles.clear();
		word = "";
		this.multiplier = multiplier;
		specialCount = 0;
		ArrayIterator15 tileIter = sourceTiles.iterator();
		while (tileIter.hasNext()) {
			PlayerSlot tile = tileIter.next();
			tiles.add(tile);
			word = word + tile.word;
			if (tile.pending)
				specialCount++;
		}
		return 0;
	}

	public static BlitzChain obtain(PlayerSlotList sourceTiles, int multiplier) {
		BlitzChain chain;
		if (pool.isEmpty()) {
			chain = new BlitzChain().initialize();
		} else {
			chain = pool.pop();
		}
		chain.fill(sourceTiles, multiplier);
		return chain;
	}
}
