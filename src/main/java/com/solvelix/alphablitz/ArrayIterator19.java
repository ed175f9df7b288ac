package com.solvelix.alphablitz;

/**
 * Cursor over source.items up to size(), rechecked on every hasNext call.
 */
class ArrayIterator19 {
    AttachmentList source = null;

    int index = 0;

    /**
     * Does not reset index, so use a fresh iterator for each pass.
     */
    public final ArrayIterator19 setSource(AttachmentList it) {
        source = it;
        return this;
    }

    public final boolean hasNext() {
        return index < source.size();
    }

    public final EffectController next() {
        index++;
        return source.items[index - 1];
    }
}
