/*
 * MovieDataTree keyed by strings in String.compareTo order; clear reinitializes it.
 */
package com.solvelix.alphablitz;

class SortedStringListP extends MovieDataTree
{

public final SortedStringListP clear()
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
