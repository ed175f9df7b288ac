/*
 * Doubly linked list cell carrying an Entity.
 */
package com.solvelix.alphablitz;

class DoubleLink {
    DoubleLink prev = null;
    DoubleLink next = null;
    Entity value = null;

    /**
     * Splices this cell between prev and next by rewiring both neighbours, so both must be
     * non-null or the assignments throw.
     */
    public final DoubleLink link(DoubleLink prev, DoubleLink next, Entity value) {
        this.prev = prev;
        this.next = next;
        this.prev.next = this.self();
        this.next.prev = this.self();
        this.value = value;
        return this.self();
    }

    public final DoubleLink self() {
        return this;
    }
}
