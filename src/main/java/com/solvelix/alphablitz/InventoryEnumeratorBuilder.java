package com.solvelix.alphablitz;

class InventoryEnumeratorBuilder
{
    /**
     * Call setSource first. A null source throws NullPointerException at this point.
     */
    public final InventoryEnumerator init()
    {
        return new InventoryEnumerator().init(
                        source.first()
                );
    }

    public final InventoryEnumeratorBuilder setSource(Inventory x)
    {
        this.source = x;
        return this;
    }

    Inventory source = null;

}
