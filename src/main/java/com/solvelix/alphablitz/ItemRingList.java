package com.solvelix.alphablitz;

/**
 * Doubly linked ring of entities (JsonArray2.children) headed by a sentinel node; ListIterator1
 * walks it.
 */
class ItemRingList {
    DoubleLink sentinel = new ResettableNode().reset();

    public final ItemRingList self() {
        return this;
    }

    /**
     * Links value in at the end.
     */
    public final int append(Entity value) {
        new DoubleLink().link(this.sentinel.prev, this.sentinel, value);
        return 0;
    }

    public final int size() {
        int count = 0;
        for (DoubleLink node = this.sentinel.next; node != this.sentinel; node = node.next) {
            count++;
        }
        return count;
    }

    public final ListIterator1 iterator() {
        return new ListIterator1().setList(this);
    }

    /**
     * The entities in list order.
     */
    public final Entity[] toArray() {
        Entity[] result = new Entity[this.size()];
        int i = 0;
        for (DoubleLink node = this.sentinel.next; node != this.sentinel; node = node.next) {
            result[i++] = node.value;
        }
        return result;
    }
}
