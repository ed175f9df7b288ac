/*
 * Instances come from pool 111 and attach to a node through start. onBegin records the base scale
 * and colour and starts the first leg toward the target. Each time no child action is running,
 * onTick queues the opposite leg. A colour of 16777215 means colour is never animated. Flags 65536
 * and 131072 pick other timing splits and easing codes. finish puts the node back to its base
 * values.
 */
package com.solvelix.alphablitz;

// Pulses a node between its own scale and a target scale, optionally fading its colour as well.
class PulseEffect extends GameNode {
   /**
    * True while the current leg heads toward the target; onTick reads it to choose the next
    * direction.
    */
   boolean grown = false;
   /**
    * Full grow-and-return cycles to play: 0 ends at once and a negative value never ends.
    */
   int repeatCount = 0;
   int repeatsDone = 0;
   float targetScaleX = 0.0F;
   float targetScaleY = 0.0F;
   /**
    * Length of each leg, half of the duration passed to start.
    */
   float halfDuration = 0.0F;
   int targetColor = 0;
   float baseScaleX = 0.0F;
   float baseScaleY = 0.0F;
   int baseColor = 0;

   public final PulseEffect setDepth(int depth) {
      super.withPoolIndex(depth);
      return this;
   }

   public static Object obtainFromPool() {
      Pool pool = PooledObject.acquire(111);
      // Reuses a pooled instance when one is free, otherwise makes a new one tagged with index
      // 111.
      return pool.size() > 0 ? pool.take() : new PulseEffect().setDepth(111);
   }

   /**
    * Example: duration 0.4 gives legs of 0.2 s each.
    */
   public final int start(GameNode parent, int repeats, float scaleX, float scaleY, float duration, int color, int order) {
      this.attachTo(parent, 40, order, 0);
      if (!this.isDone()) {
         this.grown = true;
         this.repeatCount = repeats;
         this.repeatsDone = 0;
         // Flag 262144 makes the pulse endless whatever count was passed.
         if (this.hasFlag(262144)) {
            this.repeatCount = -1;
         }

         if (this.repeatCount == 0) {
            this.setDone(true);
         } else {
            this.targetScaleX = scaleX;
            this.targetScaleY = scaleY;
            this.halfDuration = duration / 2.0F;
            this.targetColor = color;
         }
      }

      return 0;
   }

   /**
    * Returns null for a null or root sprite; the same scale is used on both axes.
    */
   public static PulseEffect create(Sprite sprite, int repeats, float scale, float duration, int color, int order) {
      PulseEffect effect;
      if (sprite != null && !sprite.isRoot()) {
         effect = StringUtil.castTo(PulseEffect.class, obtainFromPool());
         effect.start(sprite.getTouchHandler(), repeats, scale, scale, duration, color, order);
      } else {
         effect = null;
      }

      return effect;
   }

   @Override
   public final int onInit() {
      this.grown = false;
      this.repeatCount = 0;
      this.repeatsDone = 0;
      this.halfDuration = 0.0F;
      this.targetScaleX = 0.0F;
      this.targetScaleY = 0.0F;
      this.targetColor = 0;
      this.baseScaleX = 0.0F;
      this.baseScaleY = 0.0F;
      this.baseColor = 0;
      return 0;
   }

   @Override
   public final int onBegin() {
      // Base values are read when the effect begins, so finish restores what the node had then.
      this.baseScaleX = this.getModel().getScaleX();
      this.baseScaleY = this.getModel().getScaleY();
      this.baseColor = this.getModel().getColor();
      if (this.hasFlag(65536)) {
         // Under flag 65536 the grow leg takes half of halfDuration and the return leg 1.5 times
         // it, so the cycle still totals the full duration; with 0.4 that is 0.1 s and 0.3 s.
         MoveToAction.create(this, this.targetScaleX, this.targetScaleY, this.halfDuration * 0.5F, 16);
         if (this.targetColor != 16777215) {
            FadeEffect.create(this, this.targetColor, this.halfDuration * 0.5F, 65552);
         }
      } else if (this.hasFlag(131072)) {
         MoveToAction.create(this, this.targetScaleX, this.targetScaleY, this.halfDuration, 8);
         if (this.targetColor != 16777215) {
            FadeEffect.create(this, this.targetColor, this.halfDuration, 65544);
         }
      } else {
         MoveToAction.create(this, this.targetScaleX, this.targetScaleY, this.halfDuration, 2);
         if (this.targetColor != 16777215) {
            FadeEffect.create(this, this.targetColor, this.halfDuration, 65538);
         }
      }

      return 0;
   }

   @Override
   public final int onTick(float delta) {
      // Acts only once the previous leg's move and fade have both ended.
      if (!this.hasActiveChild(0, true)) {
         if (this.grown) {
            if (this.hasFlag(65536)) {
               MoveToAction.create(this, this.baseScaleX, this.baseScaleY, this.halfDuration * 1.5F, 4);
               if (this.targetColor != 16777215) {
                  FadeEffect.create(this, this.baseColor, this.halfDuration * 1.5F, 65540);
               }
            } else if (this.hasFlag(131072)) {
               MoveToAction.create(this, this.baseScaleX, this.baseScaleY, this.halfDuration, 16);
               if (this.targetColor != 16777215) {
                  FadeEffect.create(this, this.baseColor, this.halfDuration, 65552);
               }
            } else {
               MoveToAction.create(this, this.baseScaleX, this.baseScaleY, this.halfDuration, 2);
               if (this.targetColor != 16777215) {
                  FadeEffect.create(this, this.baseColor, this.halfDuration, 65538);
               }
            }

            this.grown = false;
         } else {
            // A cycle is counted each time the node returns to base. Example: repeats 2 ends after
            // the second return; repeats 1 ends after the first.
            if (this.repeatCount > 0) {
               this.repeatsDone++;
               if (this.repeatsDone >= this.repeatCount) {
                  this.setDone(true);
                  return 0;
               }
            }

            if (this.hasFlag(65536)) {
               MoveToAction.create(this, this.targetScaleX, this.targetScaleY, this.halfDuration * 0.5F, 16);
               if (this.targetColor != 16777215) {
                  FadeEffect.create(this, this.targetColor, this.halfDuration * 0.5F, 65552);
               }
            } else if (this.hasFlag(131072)) {
               MoveToAction.create(this, this.targetScaleX, this.targetScaleY, this.halfDuration, 8);
               if (this.targetColor != 16777215) {
                  FadeEffect.create(this, this.targetColor, this.halfDuration, 65544);
               }
            } else {
               MoveToAction.create(this, this.targetScaleX, this.targetScaleY, this.halfDuration, 2);
               if (this.targetColor != 16777215) {
                  FadeEffect.create(this, this.targetColor, this.halfDuration, 65538);
               }
            }

            this.grown = true;
         }
      }

      return 0;
   }

   @Override
   public final int finish() {
      if (!this.isDone()) {
         super.finish();
         this.getModel().setScaleBase(this.baseScaleX, this.baseScaleY);
         if (this.targetColor != 16777215) {
            this.getModel().setColor(this.baseColor);
         }
      }

      return 0;
   }
}
