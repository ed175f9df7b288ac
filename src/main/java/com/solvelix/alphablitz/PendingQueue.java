/*
 * Holds a session count and a list of pending integer ids, persisted to a DataMap under "sp" and
 * "de"; toBundle writes both and readFrom reads them back.
 */
package com.solvelix.alphablitz;

class PendingQueue {

    int sessionCount = 0;
    IntEqualList pendingIds = new IntEqualList().init();

    public final PendingQueue readFrom(DataMap bundle) {
        // A missing "sp" key yields 0.
        sessionCount = bundle.getInt("sp", 0);
        JsonArray deQueue = bundle.getList("de");
        int n = deQueue.size();
        for (int i = 0; i < n; i++) {
            // Ids are appended to the existing list rather than replacing it, and entries optInt
            // cannot read become 0.
            pendingIds.add(deQueue.optInt(i, 0));
        }
        return this;
    }

    public final PendingQueue init() {
        return this;
    }

    public final DataMap toBundle() {
        DataMap bundle = new DataMap().init();
        bundle.putInt("sp", sessionCount);
        JsonArray deQueue = new JsonArray().initEmpty();
        int n = pendingIds.size();
        for (int i = 0; i < n; i++) {
            deQueue.addInt(pendingIds.get(i));
        }
        bundle.putList("de", deQueue);
        return bundle;
    }
}
