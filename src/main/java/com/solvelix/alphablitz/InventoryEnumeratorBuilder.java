/*
 * Builder whose init returns an AttachmentCursor headed at source.first(); setSource, which
 * returns the builder for chaining, must run first because source starts null.
 */
package com.solvelix.alphablitz;

class InventoryEnumeratorBuilder
{
    public final AttachmentCursor init()
    {
        return new AttachmentCursor().setHead(
                        source.first()
                );
    }

    public final InventoryEnumeratorBuilder setSource(SortedStringListCBase x)
    {
        this.source = x;
        return this;
    }

    SortedStringListCBase source = null;

}
