/*
 * Initializes through the base's initBase and returns itself for chaining.
 */
package com.solvelix.alphablitz;

class ResettableHolder extends ResettableHolderBase
{
  public ResettableHolder init() { super.initBase(); return this; }
}
