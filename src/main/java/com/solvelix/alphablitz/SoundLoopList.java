package com.solvelix.alphablitz;

/**
 * Ring of the LinkNodes of cached sounds, least recently added first, headed by a sentinel.
 */
class SoundLoopList {
    NodeListTail sentinel = new NodeListTail().init();

    /**
     * Moves node to the newest end, unlinking it first if it is already in a ring.
     */
    public final int add(LinkNode node) {
        node.insertAfter(this.sentinel, null);
        return 0;
    }

    public final int remove(LinkNode node) {
        node.unlink();
        return 0;
    }

    /**
     * Counts the nodes in the ring, so nodes unlinked directly are no longer counted.
     */
    public final int size() {
        int n = 0;
        for (LinkNode node = this.sentinel.next; node != this.sentinel; node = node.next) {
            n++;
        }
        return n;
    }

    /**
     * The node added least recently; the sentinel itself when the ring is empty.
     */
    public final LinkNode oldest() {
        return this.sentinel.next;
    }
}
