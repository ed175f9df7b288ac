/*
 * Takes an item count with an array of ShopItem2 and returns an int.
 */
package com.solvelix.alphablitz;

interface MultiInvoker {
	public int invokeAll(int itemCount, ShopItem2[] itemList);
}
