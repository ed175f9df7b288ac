/*
 * Walks a GameNode2List's items array in order; hasNext rereads getSize() on every call, and next
 * does no bounds check of its own.
 */
package com.solvelix.alphablitz;

class ArrayIterator1 {
    GameNode2List source = null;

    int index = 0;

    public final ArrayIterator1 setSource(GameNode2List it) {
        source = it;
        return this;
    }

    public final boolean hasNext() {
        return index < source.getSize();
    }

    public final GameNode2 next() {
        index++;
        return source.items[index - 1];
    }
}
