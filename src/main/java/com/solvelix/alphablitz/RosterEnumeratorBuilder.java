package com.solvelix.alphablitz;

class RosterEnumeratorBuilder
{
    public final RosterEnumeratorBuilder setSource(Roster x)
    {
        this.source = x;
        return this;
    }

    Roster source = null;

    /**
     * Call setSource first. A null source throws NullPointerException here.
     */
    public final RosterEnumerator init()
    {
        return new RosterEnumerator().init(
                        source.first()
                );
    }
}
