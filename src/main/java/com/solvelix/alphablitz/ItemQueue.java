/*
 * Reads a linked DiNode chain: push sets the head without linking, and pop returns the head's
 * value and advances, so check hasNext first.
 */
package com.solvelix.alphablitz;

class ItemQueue
{
    DiNode head = null;

    public final ItemQueue push(DiNode node) {
        this.head = node;
        return this;
    }

    public final boolean hasNext() {
        return this.head != null;
    }

    public final EventParam pop() {
        DiNode current = this.head;
        this.head = this.head.next();
        return current.value;
    }
}
