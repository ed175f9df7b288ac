/*
 * Yields the NodeInstance entries of a TimelineList in array order, stopping at count(), which
 * hasNext rereads each call.
 */
package com.solvelix.alphablitz;

class ArrayIterator6 {
    TimelineList source = null;

    int index = 0;

    public final ArrayIterator6 setSource(TimelineList it) {
        source = it;
        return this;
    }

    public final boolean hasNext() {
        return index < source.count();
    }

    public final NodeInstance next() {
        index++;
        return source.items[index - 1];
    }
}
