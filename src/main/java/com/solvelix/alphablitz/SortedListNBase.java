package com.solvelix.alphablitz;

/**
 * Base of SortedListN. Its only user calls init, and it holds no state of its own.
 */
class SortedListNBase
{
/**
 * Returns this so creation can be chained.
 */
public final SortedListNBase init()
{
    return this;
}
}
