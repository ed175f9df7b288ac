/*
 * Iterates a sentinel-headed doubly linked ring of Entity values, starting at sentinel.next and
 * ending on return to the sentinel.
 */
package com.solvelix.alphablitz;

class ListIterator1 {
    ItemRingList list = null;

    DoubleLink current = null;

    public final ListIterator1 setList(ItemRingList it) {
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
    public final Entity next() {
        Entity val = current.value;
        current = current.next;
        return val;
    }
}
