package com.solvelix.alphablitz;

class CatalogEnumeratorBuilder
{
    public final CatalogEnumeratorBuilder setSource(Catalog x)
    {
        this.source = x;
        return this;
    }

    Catalog source = null;

    /**
     * Call setSource first. A null source throws NullPointerException here.
     */
    public final CatalogEnumerator init()
    {
        return new CatalogEnumerator().init(
                        source.first()
                );
    }
}
