/*
 * Chainable builder: setSource stores a SortedStringListLBase, and init returns a KeyEnumerator
 * started from source.first(), so setSource must be called before init.
 */
package com.solvelix.alphablitz;

class DirectoryEnumeratorBuilder
{
    public final DirectoryEnumeratorBuilder setSource(SortedStringListLBase x)
    {
        this.source = x;
        return this;
    }

    SortedStringListLBase source = null;

    public final KeyEnumerator init()
    {
        return new KeyEnumerator().init(
                        source.first()
                );
    }
}
