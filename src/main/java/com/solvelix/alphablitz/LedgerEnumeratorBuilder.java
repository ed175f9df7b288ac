/*
 * Chainable builder: setSource stores an IntNegatingSorterBase, then init returns an
 * IntKeyIterator started at source.first(); source stays null until it is set.
 */
package com.solvelix.alphablitz;

class LedgerEnumeratorBuilder
{
    public final LedgerEnumeratorBuilder setSource(IntNegatingSorterBase x)
    {
        this.source = x;
        return this;
    }

    IntNegatingSorterBase source = null;

    public final IntKeyIterator init()
    {
        return new IntKeyIterator().init(
                        source.first()
                );
    }
}
