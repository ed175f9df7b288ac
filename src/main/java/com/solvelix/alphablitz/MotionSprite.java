/*
 * Pooled GameNode that moves a model's offset toward the target held in startX/startY. Each tick
 * it adds acceleration toward the target, applies friction, and handles overshoot with a bounce
 * factor. create takes an instance from pool 101 and attaches it to the parent's touch handler.
 * launch then randomises speed and starting velocity. onBegin finishes at once when speed is zero,
 * onTick runs the motion, and finish snaps to the target when flag 1 is set.
 */
package com.solvelix.alphablitz;

class MotionSprite extends GameNode {
   /**
    * Despite the name, startX/startY hold the destination offset that onTick converges on.
    */
   float    startX;
   float    startY;
   /**
    * Acceleration magnitude toward the target, applied as speed·deltaTime along the unit
    * direction.
    */
   float    speed;
   /**
    * Fraction of velocity removed per unit of time. With friction 2 and deltaTime 0.1, velocity is
    * scaled by 0.8.
    */
   float    friction;
   float velocityX;
   float velocityY;
   /**
    * Stored as the negated bounceFactor and multiplied into velocity on an overshoot. A stored
    * value of 0 or more ends the motion at the first hit.
    */
   float    bounce;

   MotionSprite() {
      super();
      this.startX = 0.0f;
      this.startY = 0.0f;
      this.speed = 0.0f;
      this.friction = 0.0f;
      this.velocityX = 0.0f;
      this.velocityY = 0.0f;
      this.bounce = 0.0f;
   }

   public final MotionSprite withTier(int newTier) {
      super.withPoolIndex(newTier);
      return this;
   }

   public static Object obtainPooled() {
      Pool pool = PooledObject.acquire(101);
      return ((pool.count() > 0) ? pool.pop() : new MotionSprite().withTier(101));
   }

   /**
    * The result is RandomUtil.nextFloat() scaled by range, so a range of 0 always gives 0.
    */
   public static float randomScaled(float range) {
      return RandomUtil.nextFloat() * range;
   }

   public final int launch(GameNode parent, float destX, float destY, float speedMax, float startVelSignedX, float startVelSignedY, float accel, float bounceFactor, int depth) {
      this.attachTo(parent, 2, depth, 0);
      // Fields are only set if attaching left the node not done.
      if (!this.isDone()) {
         this.startX = destX;
         this.startY = destY;
         // A zero speedMax gives speed 0, and onBegin then snaps straight to the target.
         this.speed = randomScaled(speedMax);
         this.friction = accel;
         this.velocityX = randomScaled(startVelSignedX);
         this.velocityY = randomScaled(startVelSignedY);
         this.bounce = -bounceFactor;
      }
      return 0;
   }

   public static MotionSprite create(Sprite parent, float destX, float destY, float speedMax, float startVelSignedX, float startVelSignedY, float accel, float bounceFactor, int depth) {
      MotionSprite result = null;
      // Returns null for a null or root parent; callers must check before use.
      if (parent != null && !parent.isRoot()) {
         result = StringUtil.castTo(MotionSprite.class, MotionSprite.obtainPooled());
         result.launch(parent.getTouchHandler(), destX, destY, speedMax, startVelSignedX, startVelSignedY, accel, bounceFactor, depth);
      }
      return result;
   }

   @Override
   public final int onInit() {
      this.startX = 0.0f;
      this.startY = 0.0f;
      this.speed = 0.0f;
      this.friction = 0.0f;
      this.velocityX = 0.0f;
      this.velocityY = 0.0f;
      this.bounce = 0.0f;
      return 0;
   }

   @Override
   public final int finish() {
      // Only the first call does work. With flag 1 set, it also jumps the model to the target.
      if (!this.isDone()) {
         super.finish();
         if (this.hasFlag(1)) {
            this.getModel().setOffset(this.startX, this.startY);
         }
      }
      return 0;
   }

   @Override
   public final int onBegin() {
      if (this.speed == 0.0f) {
         this.getModel().setOffset(this.startX, this.startY);
         this.setDone(true);
      }
      return 0;
   }

   @Override
   public final int onTick(float deltaTime) {
      boolean hbounce = false;
      boolean vbounce = false;
      // A non-positive deltaTime is ignored, which also keeps the division by deltaTime below
      // safe.
      if (deltaTime <= 0.0f) {
         return 0;
      }
      float cx = this.getModel().getOffsetX();
      float cy = this.getModel().getOffsetY();
      float diffX = this.startX - cx;
      float diffY = this.startY - cy;
      // When the node sits exactly on the target, it finishes if it is still; otherwise it drifts
      // by its velocity.
      if (diffX == 0.0f && diffY == 0.0f) {
         if (this.velocityX == 0.0f && this.velocityY == 0.0f) {
            this.setDone(true);
         } else {
            this.getModel().setOffset(cx + this.velocityX * deltaTime, cy + this.velocityY * deltaTime);
         }
      } else {
         // s is the remaining distance and is non-zero here, so dirX/dirY form a unit vector.
         float s = (float)Math.sqrt(diffX * diffX + diffY * diffY);
         float dirX = diffX / s;
         float dirY = diffY / s;
         this.velocityX -= this.velocityX * (this.friction * deltaTime);
         this.velocityY -= this.velocityY * (this.friction * deltaTime);
         this.velocityX += this.speed * deltaTime * dirX;
         this.velocityY += this.speed * deltaTime * dirY;
         // The per-tick movement is truncated to whole units. If each axis moves less than one
         // unit (say 0.7), moveLength is 0 and the offset is not updated this tick, though the
         // velocity still changed.
         int effectiveDeltaTime = (int)(this.velocityX * deltaTime);
         int cd2 = (int)(this.velocityY * deltaTime);
         int moveLength = (int)(float)Math.sqrt((float)(effectiveDeltaTime * effectiveDeltaTime + cd2 * cd2));
         if (moveLength != 0.0f) {
            float nx = cx + this.velocityX * deltaTime;
            float ny = cy + this.velocityY * deltaTime;
            float remainX = this.startX - nx;
            float remainY = this.startY - ny;
            // Each product multiplies the old gap by the new gap on one axis. A negative result
            // means the target was crossed on that axis: a gap of 4 becoming -1 gives -4.
            float cpHoriz = diffY * remainY;
            float cpVert = diffX * remainX;
            // An integer speed estimate in units per time, used as the end-of-motion threshold.
            int stepCount = (int)(moveLength / deltaTime);
            // passing the target on an axis while near it on the other counts as a hit
            if (cpVert < 0.0f && Interpolation.abs(remainY) < this.getModel().getPivotYValue()) {
               vbounce = true;
            }
            if (cpHoriz < 0.0f && Interpolation.abs(remainX) < this.getModel().getPivotXValue()) {
               hbounce = true;
            }
            if (hbounce || vbounce) {
               // Trims velocity by the overshoot share |moveLength − s| / stepCount before
               // deciding whether to stop or bounce.
               if (stepCount != 0) {
                  float t1 = Interpolation.abs((moveLength - s) / stepCount);
                  if (vbounce) {
                     this.velocityX -= this.speed * t1 * dirX;
                  }
                  if (hbounce) {
                     this.velocityY -= this.speed * t1 * dirY;
                  }
                  stepCount = (int)(stepCount - t1 * this.speed);
               }
               // Ends and snaps to the target when bouncing is off or the estimate falls below a
               // tenth of speed. With speed 200, the threshold is 20.
               if (this.bounce >= 0.0f || stepCount < this.speed / 10.0f) {
                  this.setDone(true);
                  nx = this.startX;
                  ny = this.startY;
               } else {
                  // Otherwise the crossed axis is pinned to the target and its velocity reflected.
                  // With bounce -0.5, a velocityX of 100 becomes -50.
                  if (vbounce) {
                     nx = this.startX;
                     this.velocityX *= this.bounce;
                  }
                  if (hbounce) {
                     ny = this.startY;
                     this.velocityY *= this.bounce;
                  }
               }
            }
            this.getModel().setOffset(nx, ny);
         }
      }
      return 0;
   }
}
