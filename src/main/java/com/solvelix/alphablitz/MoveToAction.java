/*
 * Pooled action that drives its model's scale base from the value it has at onBegin to the point
 * (startX, startY) over duration seconds. create takes an instance from pool 104, or builds one
 * tagged 104, and init attaches it to the target, storing the point and time unless the action is
 * already done. onTick counts remaining down and eases between the two points. On completion, and
 * on an early finish when flag 1 is set, the scale base lands exactly on the target point.
 */
package com.solvelix.alphablitz;

class MoveToAction extends GameNode {
   float duration  = 0.0f;
   float startX    = 0.0f;
   float startY    = 0.0f;
   float remaining = 0.0f;
   float deltaX    = 0.0f;
   float deltaY    = 0.0f;

   public final MoveToAction setFlags(int i) {
      super.withPoolIndex(i);
      return this;
   }

   public static Object obtain() {
      Pool pool = PooledObject.acquire(104);
      // Pooled instances are reused as they are; onInit is relied on to clear remaining and the
      // deltas.
      return pool.size() > 0 ? pool.pop() : new MoveToAction().setFlags(104);
   }

   public final int init(GameNode target, float x, float y, float time, int i) {
      this.attachTo(target, 8, i, 0);
      if (!this.isDone()) {
         this.duration = time;
         this.startX   = x;
         this.startY   = y;
      }

      return 0;
   }

   public static MoveToAction create(GameNode target, float x, float y, float time, int i) {
      MoveToAction action;
      if (target == null) {
         action = null;
      } else {
         action = StringUtil.castTo(MoveToAction.class, obtain());
         action.init(target, x, y, time, i);
      }

      return action;
   }

   public static MoveToAction create(Sprite sprite, float x, float y, float time, int i) {
      MoveToAction action;
      // A null or root sprite gets no action; otherwise the action attaches to the sprite's touch
      // handler.
      if (sprite != null && !sprite.isRoot()) {
         action = StringUtil.castTo(MoveToAction.class, obtain());
         action.init(sprite.getTouchHandler(), x, y, time, i);
      } else {
         action = null;
      }

      return action;
   }

   @Override
   public final int onInit() {
      this.remaining = 0.0f;
      this.deltaX = 0.0f;
      this.deltaY = 0.0f;
      return 0;
   }

   @Override
   public final int finish() {
      if (!this.isDone()) {
         super.finish();
         if (this.hasFlag(1)) {
            this.getModel().setScaleBase(this.startX, this.startY);
         }
      }

      return 0;
   }

   @Override
   public final int onBegin() {
      // A duration of 0 or less jumps straight to the target point and finishes within onBegin.
      if (this.duration <= 0.0f) {
         this.getModel().setScaleBase(this.startX, this.startY);
         this.setDone(true);
      } else {
         // The delta is measured from the end point back to the start. The eased ratio falls from
         // 1 to 0, so the scale ends exactly on (startX, startY).
         this.deltaX = this.getModel().getScaleX() - this.startX;
         this.deltaY = this.getModel().getScaleY() - this.startY;
         this.remaining = this.duration;
      }

      return 0;
   }

   @Override
   public final int onTick(float f) {
      // Example: with duration 2 and deltaX 10, a 0.5 tick leaves remaining 1.5 and a ratio of
      // 0.75; if applyEasing returned its input, x would be startX plus 7.5.
      this.remaining -= f;
      if (this.remaining <= 0.0f) {
         this.getModel().setScaleBase(this.startX, this.startY);
         // Once the target is set, a layer command packed from 205 and the model's tag key is run
         // before the action is marked done.
         RenderQueue.executeLayer(IntPacking.pack(205, this.getModel().getTagKey()), null, null, null);
         this.setDone(true);
      } else {
         float eased = this.applyEasing(this.remaining / this.duration);
         this.getModel().setScaleBase(this.startX + eased * this.deltaX, this.startY + eased * this.deltaY);
      }

      return 0;
   }
}
