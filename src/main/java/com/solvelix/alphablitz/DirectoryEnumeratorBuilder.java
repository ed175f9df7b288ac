package com.solvelix.alphablitz;

class DirectoryEnumeratorBuilder
{
    public final DirectoryEnumeratorBuilder setSource(Directory x)
    {
        this.source = x;
        return this;
    }

    Directory source = null;

    /**
     * Call setSource first. A null source throws NullPointerException at this point.
     */
    public final DirectoryEnumerator init()
    {
        return new DirectoryEnumerator().init(
                        source.first()
                );
    }
}
