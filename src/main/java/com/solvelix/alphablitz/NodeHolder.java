/*
 * Wraps a ModelRef, and getModel resolves node.current() on every call, so withNode must run
 * first.
 */
package com.solvelix.alphablitz;

class NodeHolder {
   ModelRef node = null;

   public final NodeHolder withNode(ModelRef node) {
      this.node = node;
      return this;
   }

   public final Sprite getModel() {
      return this.node.current().getModel();
   }
}
