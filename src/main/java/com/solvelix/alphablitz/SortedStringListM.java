/*
 * LocalizedTextSetTree keyed by strings in String.compareTo order; clear resets it.
 */
package com.solvelix.alphablitz;

class SortedStringListM extends LocalizedTextSetTree
{

public final SortedStringListM clear()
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
