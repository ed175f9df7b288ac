package com.solvelix.alphablitz;

class RegistryEnumeratorBuilder
{
    public final RegistryEnumeratorBuilder setSource(IntDifferenceSorterBase x)
    {
        this.source = x;
        return this;
    }

    IntDifferenceSorterBase source = null;

    /**
     * Call setSource first. A null source throws NullPointerException here.
     */
    public final KeyIterator init()
    {
        return new KeyIterator().init(
                        source.first()
                );
    }
}
