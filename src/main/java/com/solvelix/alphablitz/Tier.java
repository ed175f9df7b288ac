/*
 * Loads a prize tier: a type that is compared with ranks, a score threshold, and the PrizeItem
 * entries from the pz array. load reads the size of pz directly, so the data must contain that
 * array.
 */
package com.solvelix.alphablitz;

class Tier {
    int type = 0;
    int threshold = 0;
    DcList prizes = new DcList().self();

    public final Tier load(DataMap dataMap) {
        this.type = dataMap.getInt("tp", 0);
        this.threshold = dataMap.getInt("sc", 0);
        JsonArray prizeList = dataMap.getArray("pz");
        int count = prizeList.size();
        for (int i = 0; i < count; i++) {
            DataMap prizeData = prizeList.getObject(i);
            this.prizes.add(new PrizeItem().load(prizeData));
        }
        return this;
    }
}
