/*
 * Chainable builder: setSource stores a SortedStringListJBase, then init returns a
 * StringKeyIterator started from source.first(); calling init before setSource dereferences the
 * null source.
 */
package com.solvelix.alphablitz;

class CatalogEnumeratorBuilder
{
    public final CatalogEnumeratorBuilder setSource(SortedStringListJBase x)
    {
        this.source = x;
        return this;
    }

    SortedStringListJBase source = null;

    public final StringKeyIterator init()
    {
        return new StringKeyIterator().init(
                        source.first()
                );
    }
}
