/*
 * String-keyed sorted container using String.compareTo; clear reinitializes it and returns this.
 */
package com.solvelix.alphablitz;

class SortedStringListJ extends SortedStringListJBase
{

public final SortedStringListJ clear()
{
    super.init();
    return this;
}

@Override
public final int compare( String left, String right )
{
    return left.compareTo( right );
}

}
