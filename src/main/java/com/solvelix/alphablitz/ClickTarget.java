/*
 * Holds a target list, a text and an enabled flag, set together by configure, which returns the
 * same object.
 */
package com.solvelix.alphablitz;

class ClickTarget {
   SortedStringListI target = null;
   String text = "";
   boolean enabled = false;

   public final ClickTarget configure(SortedStringListI target, String text, boolean enabled) {
      this.target = target;
      this.text = text;
      this.enabled = enabled;
      return this;
   }
}
