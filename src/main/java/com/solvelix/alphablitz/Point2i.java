/*
 * Mutable integer x,y pair; set updates both and returns this for chaining.
 */
package com.solvelix.alphablitz;

class Point2i {
  int x = 0;
  int y = 0;
  public final Point2i set(final int x, final int y) {
    this.x = x;
    this.y = y;
    return this;
  }
}
