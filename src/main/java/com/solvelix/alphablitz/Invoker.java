/*
 * Takes an item count, one ShopItem2 and a callback string, and returns an int.
 */
package com.solvelix.alphablitz;

interface Invoker
{
	public int invoke(int itemCount, ShopItem2 itemInfo, String callback);

}
