/*
 * Yields the SpriteData entries of a SpriteDataList in array order, stopping at count(), which
 * hasNext rereads each call.
 */
package com.solvelix.alphablitz;

class ArrayIterator5 {
    SpriteDataList source = null;

    int index = 0;

    public final ArrayIterator5 setSource(SpriteDataList it) {
        source = it;
        return this;
    }

    public final boolean hasNext() {
        return index < source.count();
    }

    public final SpriteData next() {
        index++;
        return source.items[index - 1];
    }
}
