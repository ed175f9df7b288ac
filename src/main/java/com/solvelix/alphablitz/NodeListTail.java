/*
 * LinkNode sentinel: init links prev and next to itself and clears owner.
 */
package com.solvelix.alphablitz;

class NodeListTail extends LinkNode {
    public final NodeListTail init() {
        super.asSelf();
        this.prev = this;
        this.next = this;
        this.owner = null;
        return this;
    }
}
