package com.solvelix.alphablitz;

class LedgerEnumeratorBuilder
{
    public final LedgerEnumeratorBuilder setSource(Ledger x)
    {
        this.source = x;
        return this;
    }

    Ledger source = null;

    /**
     * Call setSource first. A null source throws NullPointerException here.
     */
    public final LedgerEnumerator init()
    {
        return new LedgerEnumerator().init(
                        source.first()
                );
    }
}
