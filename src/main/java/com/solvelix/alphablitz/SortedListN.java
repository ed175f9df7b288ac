/*
 * Exposes the base's init as clear, returning this for chaining.
 */
package com.solvelix.alphablitz;

class SortedListN extends SortedListNBase
{

public final SortedListN clear()
{
    super.init();
    return this;
}

}
