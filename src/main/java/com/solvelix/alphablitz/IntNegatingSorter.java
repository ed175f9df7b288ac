/*
 * Orders ints by subtracting second from first, giving a negative, zero or positive result.
 */
package com.solvelix.alphablitz;

class IntNegatingSorter extends IntNegatingSorterBase
{
  public IntNegatingSorter init() { super.initBase(); return this; }

  @Override
  public int compare(int first, int second) 
  {
    int result = first - second;
    return result;
  }
}
