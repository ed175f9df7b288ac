/*
 * Walks an EmitterStateStack's items array from index 0; hasNext compares against count() afresh
 * each call, and next assumes hasNext returned true.
 */
package com.solvelix.alphablitz;

class ArrayIterator3 {
    EmitterStateStack source = null;

    int index = 0;

    public final ArrayIterator3 setSource(EmitterStateStack it) {
        source = it;
        return this;
    }

    public final boolean hasNext() {
        return index < source.count();
    }

    public final EmitterState next() {
        index++;
        return source.items[index - 1];
    }
}
