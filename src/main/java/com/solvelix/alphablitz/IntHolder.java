/*
 * Mutable int holder starting at zero; setValue chains, and asString returns decimal text.
 */
package com.solvelix.alphablitz;

class IntHolder 
{
  public IntHolder setValue(int v) { this.value = v; return this; }
  public String asString() { return String.valueOf( this.value ); }
  public int getValue() { return this.value; }


  int value = 0;  
}
