package com.solvelix.alphablitz;

/**
 * Reference to an effect node; current() gives the node it refers to now.
 */
class ModelRef {
   GameNode node = null;

   /**
    * Null when nothing is referred to.
    */
   public final GameNode current() {
      return this.node;
   }
}
