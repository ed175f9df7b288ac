/*
 * Orders string keys case-sensitively by String.compareTo; clear resets through the base's init.
 */
package com.solvelix.alphablitz;

class ItemIndex extends ItemIndexBase
{

public final ItemIndex clear()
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
