/*
 * A pooled animation that slides a node's model pivot from wherever it sits when the effect begins
 * to the point given to setup, over a set time. spawn takes an instance from pool 103 or makes one
 * and attaches it to a sprite's touch handler. onBegin measures the offset from the target, and
 * each onTick shrinks the remaining time and places the pivot at target plus offset times an eased
 * fraction. The last tick snaps the pivot onto the target, and so does finish when flag 1 is set.
 */
package com.solvelix.alphablitz;

class MoveToEffect extends GameNode {
    float travelTime = 0.0f;
    /**
     * startX and startY hold the destination, not the origin: onBegin measures deltaX and deltaY
     * from them to the current pivot.
     */
    float startX = 0.0f;
    float startY = 0.0f;
    float remaining = 0.0f;
    float deltaX = 0.0f;
    float deltaY = 0.0f;

    public final MoveToEffect initType(int i) {
        super.withPoolIndex(i);
        return this;
    }

    public static Object obtain() {
        Pool pool = PooledObject.acquire(103);
        // Reuses a pooled instance when pool 103 has one; new instances are tagged with that same
        // pool index.
        return pool.count() > 0 ? pool.take() : new MoveToEffect().initType(103);
    }

    public final int setup(GameNode gameNode, float f, float f2, float f3, int i) {
        attachTo(gameNode, 4, i, 0);
        if (!isDone()) {
            this.travelTime = f3;
            this.startX = f;
            this.startY = f2;
        }
        return 0;
    }

    public static MoveToEffect spawn(Sprite sprite, float f, float f2, float f3, int i) {
        MoveToEffect moveToEffect = null;
        // Returns null and spawns nothing for a null sprite or a root sprite.
        if (!(sprite == null || sprite.isRoot())) {
            MoveToEffect moveToEffect2 = StringUtil.castTo(MoveToEffect.class, obtain());
            moveToEffect2.setup(sprite.getTouchHandler(), f, f2, f3, i);
            moveToEffect = moveToEffect2;
        }
        return moveToEffect;
    }

    @Override
    public final int onInit() {
        this.travelTime = 0.0f;
        this.remaining = 0.0f;
        this.startX = 0.0f;
        this.startY = 0.0f;
        this.deltaX = 0.0f;
        this.deltaY = 0.0f;
        return 0;
    }

    @Override
    public final int finish() {
        if (!isDone()) {
            super.finish();
            if (hasFlag(1)) {
                getModel().setPivotValue(this.startX, this.startY);
            }
        }
        return 0;
    }

    @Override
    public final int onBegin() {
        // A zero or negative time puts the pivot on the target at once and ends the effect, so
        // onTick never divides by zero.
        if (this.travelTime <= 0.0f) {
            getModel().setPivotValue(this.startX, this.startY);
            setDone(true);
        } else {
            this.deltaX = getModel().getPivotXValue() - this.startX;
            this.deltaY = getModel().getPivotYValue() - this.startY;
            this.remaining = this.travelTime;
        }
        return 0;
    }

    @Override
    public final int onTick(float f) {
        this.remaining -= f;
        if (this.remaining <= 0.0f) {
            getModel().setPivotValue(this.startX, this.startY);
            // After the exact final placement, sends layer command 204 packed with the model's tag
            // key.
            RenderQueue.executeLayer(IntPacking.pack(204, getModel().getTagKey()), null, null, null);
            setDone(true);
        } else {
            // The fraction left runs from 1 down toward 0; e.g. time 0.5, pivot 100, target 40
            // gives delta 60, and after 0.2 s the pivot is 40 + 60 × applyEasing(0.6).
            float applyEasing = applyEasing(this.remaining / this.travelTime);
            getModel().setPivotValue(this.startX + (this.deltaX * applyEasing), this.startY + (applyEasing * this.deltaY));
        }
        return 0;
    }
}
