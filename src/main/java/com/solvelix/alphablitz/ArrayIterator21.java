/*
 * Yields the TextEntry entries of a TextEntryList in array order, stopping at getSize(), which
 * hasNext rereads each call.
 */
package com.solvelix.alphablitz;

class ArrayIterator21 {
    TextEntryList source = null;

    int index = 0;

    public final ArrayIterator21 setSource(TextEntryList it) {
        source = it;
        return this;
    }

    public final boolean hasNext() {
        return index < source.getSize();
    }

    public final TextEntry next() {
        index++;
        return source.items[index - 1];
    }
}
