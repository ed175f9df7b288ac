/*
 * Iterates a sentinel-headed doubly linked ring of GameNode2 payloads, starting at sentinel.next
 * and ending on return to the sentinel.
 */
package com.solvelix.alphablitz;

class ListIterator2 {
    RingList list = null;

    RingNode current = null;

    public final ListIterator2 setList(RingList it) {
        list = it;
        current = it.sentinel.next;
        return this;
    }

    public final boolean hasNext() {
        // Skip nodes that were unlinked from the list while iterating.
        while(current.next.prev != current) {
            current = current.next;
        }
        return current != list.sentinel;
    }

    /**
     * Call only after hasNext, since that is what skips unlinked nodes and stops at the sentinel.
     */
    public final GameNode2 next() {
        GameNode2 val = current.payload;
        current = current.next;
        return val;
    }
}
