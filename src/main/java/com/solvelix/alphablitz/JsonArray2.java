/*
 * JSON array node (type 2) that keeps its child entities in insertion order and serializes them as
 * a bracketed, comma-separated list of each child's own toJson output.
 */
package com.solvelix.alphablitz;

class JsonArray2 extends Entity {
   public JsonArray2 init() { super.initEntity(); type = 2; return this;  }

   public void addChild(Entity e) { JsonArray2 deref = this; deref.children.append(e); }
   public ListIterator1 iterator() { JsonArray2 deref = this; return deref.children.iterator(); }

   @Override
   public String toJson() {
      JsonArray2 deref = this;
      boolean firstOne = true;
      // Reserves two pieces per child (value and comma) plus five more; 3 children reserve 11.
      StringListBuilder temp = new StringListBuilder().setCapacity((deref.children.size() * 2) + 5);
      temp.append("[");
      ListIterator1 it = deref.children.iterator(); while (it.hasNext()) { Entity n = it.next();
         if ( firstOne ) { firstOne = false; } else { temp.append(","); }
         temp.append( n.toJson() );
      }
      temp.append("]");
      return temp.toString();
   }






   ItemRingList children = new ItemRingList().self(); //!< linkedlist of children
}
