package com.solvelix.alphablitz;

/**
 * Base of SortedStringListO: a String-keyed ordered collection whose order the subclass's compare
 * gives. Its users call only init and compare.
 */
abstract class SortedStringListOBase
{
    /**
     * Must return a positive value when k1 sorts after k2, a negative value when before, and zero
     * for equal keys.
     */
    public abstract int compare(String k1, String k2);

    /**
     * Returns this; the collection starts empty.
     */
    public final SortedStringListOBase init()
    {
        return this;
    }
}
