package com.solvelix.alphablitz;

/**
 * Base of ResettableHolder. It holds no state of its own, so setting it up only returns this.
 */
class ResettableHolderBase
{
  /**
   * Returns this so creation can be chained.
   */
  public final ResettableHolderBase initBase() { return this; }
}
