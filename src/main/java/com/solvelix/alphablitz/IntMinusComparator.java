/*
 * Orders ints by their difference: negative, zero or positive as first compares to second.
 */
package com.solvelix.alphablitz;

class IntMinusComparator extends SpriteTree
{
  public IntMinusComparator init() { super.initBase(); return this; }

  @Override
  public int compare(int first, int second) 
  {
    int result = first-second;
    return result;
  }
}
