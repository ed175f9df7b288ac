/*
 * String-keyed sorted container in String.compareTo order; clear reinitializes it and returns
 * this.
 */
package com.solvelix.alphablitz;

class SortedStringListL extends SortedStringListLBase
{

@Override
public final int compare( String left, String right )
{
    return left.compareTo( right );
}

public final SortedStringListL clear()
{
    super.init();
    return this;
}

}
