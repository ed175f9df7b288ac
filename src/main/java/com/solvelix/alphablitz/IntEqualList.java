/*
 * Int list whose equality test compares the two values directly with ==.
 */
package com.solvelix.alphablitz;

class IntEqualList extends IntList
{
  public IntEqualList init() { super.initBase(); return this; }

  @Override
  public boolean isEqual(int first, int second) 
  {
    boolean result = (first==second);
    return result;
  }
}
