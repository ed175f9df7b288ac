package com.solvelix.alphablitz;

/**
 * Base of ResettableListHolder: holds the one ResettableHolder node it was given.
 */
class ResettableListHolderBase
{
  ResettableHolder node = null;

  /**
   * Stores node and returns this.
   */
  public final ResettableListHolderBase withNode(ResettableHolder node)
  {
    this.node = node;
    return this;
  }
}
