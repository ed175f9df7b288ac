package com.solvelix.alphablitz;

class ItemQueueBuilder
{
    public final ItemQueueBuilder setSource(ItemCollection x)
    {
        this.source = x;
        return this;
    }

    ItemCollection source = null;

    /**
     * Call setSource first. A null source throws NullPointerException here.
     */
    public final ItemQueue init()
    {
        return new ItemQueue().init(
                        source.first()
                );
    }
}
