/*
 * Wraps an ItemEntryList with a bounds-checked get that returns null for any out-of-range index.
 */
package com.solvelix.alphablitz;

class ItemList {
   ItemEntryList list;

   public final int size() {
      return list.size();
   }

   public final ItemEntry get(int index) {
      if (index < 0 || index >= list.size()) {
         return null;
      }
      return list.get(index);
   }

}
