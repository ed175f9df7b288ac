/*
 * Initializes through withNode with a fresh ResettableHolder, returning itself.
 */
package com.solvelix.alphablitz;

class ResettableListHolder extends ResettableListHolderBase
{
  public ResettableListHolder init() { super.withNode(new ResettableHolder().init()); return this; }
}
