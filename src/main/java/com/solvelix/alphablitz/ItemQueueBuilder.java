/*
 * Stores a SortedStringListFBase through chainable setSource; init then pushes source.first() onto
 * a new ItemQueue and needs setSource called beforehand.
 */
package com.solvelix.alphablitz;

class ItemQueueBuilder
{
    public final ItemQueueBuilder setSource(SortedStringListFBase x)
    {
        this.source = x;
        return this;
    }

    SortedStringListFBase source = null;

    public final ItemQueue init()
    {
        return new ItemQueue().push(
                        source.first()
                );
    }
}
