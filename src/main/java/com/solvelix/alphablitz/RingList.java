package com.solvelix.alphablitz;

/**
 * Ring of GameNode2 entries headed by a sentinel (GameNode2.director). The sentinel's self() is
 * null, so nextSelf/prevSelf of the end entries give null.
 */
class RingList {
    NodeListRoot sentinel = new NodeListRoot().init();

    /**
     * Appends node at the end of the ring and returns its entry.
     */
    public final RingNode add(GameNode2 node) {
        return new RingNode().initWith(this.sentinel.prev, this.sentinel, node);
    }

    /**
     * Puts a detached entry back at the end of the ring.
     */
    public final int reinsert(RingNode entry) {
        entry.insertAfter(this.sentinel.prev, this.sentinel);
        return 0;
    }

    public final ListIterator2 iterator() {
        return new ListIterator2().setList(this);
    }
}
