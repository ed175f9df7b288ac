/*
 * Yields primitive float values from a FloatArray in order, stopping at getSize(), which hasNext
 * rereads each call.
 */
package com.solvelix.alphablitz;

class ArrayIterator24 {
    FloatArray source = null;

    int index = 0;

    public final ArrayIterator24 setSource(FloatArray it) {
        source = it;
        return this;
    }

    public final boolean hasNext() {
        return index < source.getSize();
    }

    public final float next() {
        index++;
        return source.items[index - 1];
    }
}
