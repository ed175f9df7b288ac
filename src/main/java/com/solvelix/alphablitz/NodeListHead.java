/*
 * Circular-list sentinel: init links next and prev to itself with no payload, and self() returns
 * null.
 */
package com.solvelix.alphablitz;

class NodeListHead extends RingNode {
    public final NodeListHead init() {
        super.asSelf();
        this.next = this;
        this.prev = this;
        this.payload = null;
        return this;
    }

    @Override
    public final RingNode self() {
        return null;
    }
}
