/*
 * Reads an item id and a count from a DataMap, each defaulting to 0.
 */
package com.solvelix.alphablitz;

class PrizeItem {
    int itemId = 0;
    int count = 0;

    public final PrizeItem load(DataMap dataMap) {
        this.itemId = dataMap.getInt("it", 0);
        this.count = dataMap.getInt("cn", 0);
        return this;
    }
}
