/*
 * Orders its base container's string keys by case-sensitive String.compareTo.
 */
package com.solvelix.alphablitz;

class SortedStringListI extends SortedStringListIBase
{

@Override
public final int compare( String left, String right )
{
    return left.compareTo( right );
}

}
