/*
 * One power running on a GameBoard. start sets the charges from unlockLevel and builds a
 * PowerInstance for each effect of the definition. tick fires the use-triggered instances and
 * spends a single charge when any of them fired. clear deactivates every instance and detaches the
 * definition and board.
 */
package com.solvelix.alphablitz;

class PowerSession {
   PowerInstanceList activeItems;
   PowerDef definition;
   GameBoard owner;
   /**
    * Charges left for powers with unlockLevel above 0; isRunning ignores it otherwise.
    */
   int remaining;

   PowerSession() {
      super();
      this.activeItems = new PowerInstanceList().self();
      this.definition = null;
      this.owner = null;
      this.remaining = 0;
   }

   public final int clear() {
      ArrayIterator12 itr = this.activeItems.toBuilder();
      while (itr.hasNext()) {
         itr.next().deactivate();
      }
      this.activeItems.clear();
      this.definition = null;
      this.owner = null;
      return 0;
   }

   /**
    * Returns the charges when unlockLevel is positive. Otherwise it returns the most uses left on
    * any instance: 2 and 5 give 5.
    */
   public final int getMaxLevel() {
      int max = 0;
      if (this.definition.unlockLevel > 0) {
         return this.remaining;
      }
      ArrayIterator12 itr = this.activeItems.toBuilder();
      while (itr.hasNext()) {
         PowerInstance pi = itr.next();
         if (pi.remaining > max) {
            max = pi.remaining;
         }
      }
      return max;
   }

   public final int getMaxCount() {
      int max = 0;
      if (this.definition.unlockLevel > 0) {
         return this.definition.unlockLevel;
      }
      ArrayIterator12 itr = this.activeItems.toBuilder();
      while (itr.hasNext()) {
         PowerInstance pi = itr.next();
         if (pi.effect.unitCount > max) {
            max = pi.effect.unitCount;
         }
      }
      return max;
   }

   public final PowerSession start(PowerDef powerDef, GameBoard boardOwner) {
      this.definition = powerDef;
      this.remaining = this.definition.unlockLevel;
      this.owner = boardOwner;
      // owner and remaining must be set before this loop, because setup can fire start-triggered
      // effects immediately through the session.
      ArrayIterator18 itr = this.definition.effects.iterator();
      while (itr.hasNext()) {
         PowerEffect pe = itr.next();
         this.activeItems.add(new PowerInstance().setup(pe, this));
      }
      return this;
   }

   public final int isRunning() {
      return ((this.owner != null && !this.owner.gameOver && (this.definition.unlockLevel <= 0 || this.remaining > 0)) ? 1 : 0);
   }

   public final boolean tick() {
      boolean activated = false;
      if (this.isRunning() != 0) {
         ArrayIterator12 itr = this.activeItems.toBuilder();
         while (itr.hasNext()) {
            if (itr.next().tryFire()) {
               activated = true;
            }
         }
      }
      // One charge is spent per tick however many instances fired.
      if (activated && this.remaining > 0) {
         --this.remaining;
      }
      return activated;
   }
}
