/*
 * Mutable float x,y pair starting at zero; self returns the same instance.
 */
package com.solvelix.alphablitz;

class Vector2 {
  float x = 0.0f;
  float y = 0.0f;
  public final Vector2 self() {
    return this;
  }
}
