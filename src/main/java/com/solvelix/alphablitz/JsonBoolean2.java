/*
 * JSON boolean node (type 6) holding one flag, which asBoolean returns and toJson writes as the
 * bare literal true or false.
 */
package com.solvelix.alphablitz;

class JsonBoolean2 extends Entity {
   public JsonBoolean2 init(boolean bool) { super.initEntity(); type = 6; this.value = bool; return this; }
   @Override
   public boolean asBoolean() { JsonBoolean2 deref = this; return deref.value; }

   @Override
   public String toJson() {
      JsonBoolean2 deref = this;
      String str;
      str = (deref.value ? "true" : "false");
      return str;
   }






   boolean value = false;//!< boolean value
}
