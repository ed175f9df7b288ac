/*
 * Pooled timed node that blends its target sprite's color from the color it finds at begin toward
 * a stored color, then sets that stored color exactly. create or createFromActor take an instance
 * from pool 106 and call init, which attaches it to a node and stores color and duration. onBegin
 * captures the start components and offsets, onTick advances the blend each frame, and finish
 * applies the stored color early when flag 1 is set. Flag 65536 chooses the sprite's plain color
 * over its tint throughout. onInit zeroes every field so a reused instance starts clean.
 */
package com.solvelix.alphablitz;

class FadeEffect extends GameNode {
   /**
    * startR, startG and startB hold the components of color; the deltas hold the sprite's color at
    * begin minus them. onBegin sets both.
    */
   float startG = 0.0F;
   float deltaG = 0.0F;
   float startB = 0.0F;
   float duration = 0.0F;
   float startR = 0.0F;
   float deltaR = 0.0F;
   /**
    * Counts down from duration in onTick; the expiry check and the blend ratio both read it.
    */
   float remaining = 0.0F;
   int color = 0;
   float deltaB = 0.0F;

   /**
    * Passes the pool index to withPoolIndex and returns this, so obtain can chain it onto a new
    * instance.
    */
   public final FadeEffect setColor(int poolIndex) {
      super.withPoolIndex(poolIndex);
      return this;
   }

   public static Object obtain() {
      // Reuses an instance from pool 106 when one is free; otherwise a new one is tagged with 106.
      Pool pool = PooledObject.acquire(106);
      return pool.size() > 0?pool.take():(new FadeEffect()).setColor(106);
   }

   public final int init(GameNode node, int color, float duration, int flags) {
      // Attaching comes first: if the node is already done after attaching, color and duration are
      // not stored.
      this.attachTo(node, 32, flags, 0);
      if(!this.isDone()) {
         this.color = color;
         this.duration = duration;
      }

      return 0;
   }

   public static FadeEffect create(GameNode node, int color, float duration, int flags) {
      FadeEffect effect;
      // A null node gives a null effect, so callers must check the result.
      if(node == null) {
         effect = null;
      } else {
         effect = StringUtil.castTo(FadeEffect.class, obtain());
         effect.init(node, color, duration, flags);
      }

      return effect;
   }

   public static FadeEffect createFromActor(Sprite actor, int color, float duration, int flags) {
      FadeEffect effect;
      // A null or root actor yields null; otherwise the effect attaches to the actor's touch
      // handler rather than to the actor itself.
      if(actor == null || actor.isRoot()) {
         effect = null;
      } else {
         effect = StringUtil.castTo(FadeEffect.class, obtain());
         effect.init(actor.getTouchHandler(), color, duration, flags);
      }

      return effect;
   }

   @Override
   public final int onInit() {
      this.duration = 0.0F;
      this.remaining = 0.0F;
      this.color = 0;
      this.startR = 0.0F;
      this.startG = 0.0F;
      this.startB = 0.0F;
      this.deltaR = 0.0F;
      this.deltaG = 0.0F;
      this.deltaB = 0.0F;
      return 0;
   }

   @Override
   public final int finish() {
      // An effect that is already done has nothing to apply; otherwise the base finish runs, and
      // only flag 1 makes an early finish jump to the final color.
      if(this.isDone()) {
         return 0;
      } else {
         super.finish();
         if(this.hasFlag(1)) {
            if(this.hasFlag(65536)) {
               this.getModel().setColor(this.color);
            } else {
               this.getModel().setTintColor(this.color);
            }
         }

         return 0;
      }
   }

   @Override
   public final int onBegin() {
      // A zero or negative duration applies the color at once and ends, which also keeps onTick
      // from dividing by zero.
      if(this.duration <= 0.0F) {
         if(this.hasFlag(65536)) {
            this.getModel().setColor(this.color);
         } else {
            this.getModel().setTintColor(this.color);
         }

         this.setDone(true);
         return 0;
      } else {
         // Offsets run from the stored color to the sprite's current color, so start plus the full
         // offset gives back the sprite's color.
         float[] start = ColorUtil.toRgbArray(this.color);
         this.startR = start[0];
         this.startG = start[1];
         this.startB = start[2];
         float[] target = StringUtil.emptyFloatArray;
         if(this.hasFlag(65536)) {
            target = ColorUtil.toRgbArray(this.getModel().getColor());
         } else {
            target = this.getModel().getColorRgb();
         }

         this.deltaR = target[0] - this.startR;
         this.deltaG = target[1] - this.startG;
         this.deltaB = target[2] - this.startB;
         this.remaining = this.duration;
         return 0;
      }
   }

   @Override
   public final int onTick(float delta) {
      // On expiry the stored color is set exactly, so no blend error remains; a layer command
      // packed from 203 and the sprite's tag key runs before the effect is marked done.
      this.remaining -= delta;
      if(this.remaining <= 0.0F) {
         if(this.hasFlag(65536)) {
            this.getModel().setColor(this.color);
         } else {
            this.getModel().setTintColor(this.color);
         }

         RenderQueue.executeLayer(IntPacking.pack(203, this.getModel().getTagKey()), null, null, null);
         this.setDone(true);
         return 0;
      } else {
         // The ratio falls from 1 toward 0, so before easing the blend starts at the sprite's
         // original color and ends at the stored one: with a 2-second fade and 1 second left, the
         // ratio is 0.5, an even mix.
         float progress = this.applyEasing(this.remaining / this.duration);
         if(this.hasFlag(65536)) {
            Sprite model = this.getModel();
            float red = this.startR + progress * this.deltaR;
            float green = this.startG + progress * this.deltaG;
            float blue = this.startB;
            model.setColor(ColorUtil.fromRgb(red, green, blue + this.deltaB * progress));
            return 0;
         } else {
            Sprite model = this.getModel();
            float red = this.startR + progress * this.deltaR;
            float green = this.startG + progress * this.deltaG;
            float blue = this.startB;
            model.setTintColor(ColorUtil.fromRgb(red, green, blue + this.deltaB * progress));
            return 0;
         }
      }
   }
}
