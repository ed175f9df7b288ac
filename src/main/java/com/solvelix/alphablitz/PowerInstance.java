/*
 * Binds one PowerEffect to a PowerSession and counts its remaining uses. setup registers the
 * instance with a LayerRefTracker under the render tag that matches its trigger, and draw maps
 * those tags to fire with the tag's coordinates. Start triggers fire inside setup, and use
 * triggers fire through tryFire from PowerSession.tick. fire checks isActive, spends a use and
 * applies the effect, and stop flushes and drops the tracker.
 */
package com.solvelix.alphablitz;

class PowerInstance implements Renderable {
   LayerRefTracker animation;
   PowerSession session;
   /**
    * Copied from unitCount; counts down only when positive.
    */
   int remaining;
   PowerEffect effect;

   PowerInstance() {
      super();
      this.animation = null;
      this.session = null;
      this.remaining = 0;
      this.effect = null;
   }

   public final int stop() {
      if (this.animation != null) {
         this.animation.flush();
         this.animation = null;
      }
      return 0;
   }

   public final int deactivate() {
      this.stop();
      this.session = null;
      return 0;
   }

   /**
    * The argument is one of the tags draw handles. A tracker dropped by stop is obtained again
    * first.
    */
   public final int startTimer(int interval) {
      if (this.animation == null) {
         this.animation = LayerRefTracker.obtain(this);
      }
      this.animation.retain(interval);
      return 0;
   }

   /**
    * Active means the session and board exist and the game is not over, and the effect has uses
    * left or is unlimited. Use-triggered effects of a charged power (unlockLevel above 0) also
    * need the session to have charges, since getMaxLevel then returns them.
    */
   public final int isActive() {
      return ((this.session != null && this.session.owner != null && !this.session.owner.gameOver && (this.effect.unitCount <= 0 || this.remaining > 0) && (this.effect.triggerType != 1 || this.session.definition.unlockLevel <= 0 || this.session.getMaxLevel() > 0)) ? 1 : 0);
   }

   public final int fire(int x, int y, int data) {
      if (this.isActive() != 0) {
         // The last use stops the tracker, but the effect is still applied below for that use.
         if (this.remaining > 0) {
            --this.remaining;
            if (this.remaining <= 0) {
               this.stop();
            }
         }
         this.effect.apply(this.session, x, y, data, false);
      }
      return 0;
   }

   public final PowerInstance setup(PowerEffect powerEffect, PowerSession powerSession) {
      this.effect = powerEffect;
      this.remaining = powerEffect.unitCount;
      this.session = powerSession;
      // A tracker is obtained for every trigger, even ones that register no tag.
      this.animation = LayerRefTracker.obtain(this);
      if (powerEffect.triggerType == 2) {
         this.startTimer(1003);
      } else if (powerEffect.triggerType == 3) {
         this.startTimer(1007);
      } else if (powerEffect.triggerType == 4) {
         this.startTimer(1004);
      } else if (powerEffect.triggerType == 6) {
         this.startTimer(1002);
      } else if (powerEffect.triggerType == 7) {
         this.startTimer(1001);
      } else if (powerEffect.triggerType == 8) {
         this.startTimer(1005);
      } else if (powerEffect.triggerType == 9) {
         this.startTimer(1006);
      } else if (powerEffect.triggerType == 10) {
         this.startTimer(1008);
      } else if (powerEffect.triggerType == 11) {
         this.startTimer(1009);
      } else if (powerEffect.triggerType == 5) {
         // Start-triggered effects fire during setup and repeat while isActive holds; an unlimited
         // effect fires once.
         while (this.isActive() != 0) {
            // With unitCount 3, this fires three times, until remaining reaches 0 and isActive
            // fails.
            this.fire(-1, -1, -1);
            if (powerEffect.unitCount <= 0) {
               break;
            }
         }
      }
      return this;
   }

   public final boolean tryFire() {
      if (this.effect.triggerType == 1 && this.isActive() != 0) {
         this.fire(-1, -1, -1);
         return true;
      }
      return false;
   }

   @Override
   public final int draw(int renderTag, DrawParams p1, DrawParams p2, DrawParams p3) {
      // Tags 1003, 1007, 1005 and 1006 fire with two coordinates, and 1004 adds a third value.
      // Tags 1001, 1002, 1008 and 1009 fire without a position.
      if (renderTag == 1001) {
         this.fire(-1, -1, -1);
      } else if (renderTag == 1003) {
         this.fire(p1.getInt(), p2.getInt(), -1);
      } else if (renderTag == 1007) {
         this.fire(p1.getInt(), p2.getInt(), -1);
      } else if (renderTag == 1004) {
         this.fire(p1.getInt(), p2.getInt(), p3.getInt());
      } else if (renderTag == 1005) {
         this.fire(p1.getInt(), p2.getInt(), -1);
      } else if (renderTag == 1006) {
         this.fire(p1.getInt(), p2.getInt(), -1);
      } else if (renderTag == 1002) {
         this.fire(-1, -1, -1);
      } else if (renderTag == 1008) {
         this.fire(-1, -1, -1);
      } else if (renderTag == 1009) {
         this.fire(-1, -1, -1);
      }
      return 0;
   }
}
