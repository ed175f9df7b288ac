package com.solvelix.alphablitz;

class InventoryEnumeratorBuilder
{
    /**
     * Call setSource first. A null source throws NullPointerException at this point.
     */
    public final GwQueue init()
    {
        return new GwQueue().init(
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
