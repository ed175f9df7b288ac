/*
 * A pooled action that fades a node's model alpha to a target value. createFor takes an instance
 * from pool 105, or builds one, and starts it on a node. onBegin records the gap between the
 * current and target alpha, and each onTick scales that gap by the eased fraction of time left.
 * When the timer runs out, the target is set exactly. Flag 0x40000 fades the alpha factor instead
 * of the parent alpha, and 0x10000 first shows a hidden model at zero alpha.
 */
package com.solvelix.alphablitz;

class MoveAction extends GameNode {

    MoveAction(){
        duration = 0.0F;
        target = 0.0F;
        timer = 0.0F;
        startOffset = 0.0F;
    }

    /**
     * Sets the pool index, and obtain4 always passes 105.
     */
    public final MoveAction setTarget(int i) {
        super.withPoolIndex(i);
        return this;
    }

    /**
     * Pops an instance when pool 105 holds one, and otherwise builds a new one tagged with that
     * pool.
     */
    public static Object obtain4() {
        Pool pool = PooledObject.acquire(105);
        if(pool.count() > 0) return pool.pop();
        return (new MoveAction()).setTarget(105);
    }

    /**
     * attachTo may leave the action already done, in which case duration and target are not
     * stored.
     */
    public final int start(GameNode parent, float tgt, float dur, int flags) {
        attachTo(parent, 16, flags, 0);
        if(isDone() == false) {
            duration = dur;
            target = tgt;
        }
        return 0;
    }

    /**
     * Returns null for a null parent.
     */
    public static MoveAction createFor(GameNode parent, float tgt, float dur, int flags) {
        MoveAction obj = null;
        if(parent != null) {
            obj = StringUtil.castTo(MoveAction.class, obtain4());
            obj.start(parent, tgt, dur, flags);
        }
        return obj;
    }

    /**
     * Returns null for a null or root sprite. Otherwise the action runs on the sprite's touch
     * handler.
     */
    public static MoveAction createFor(Sprite spr, float tgt, float dur, int flags) {
        MoveAction obj = null;
        if(spr != null && spr.isRoot() == false) {
            obj = StringUtil.castTo(MoveAction.class, obtain4());
            obj.start(spr.getTouchHandler(), tgt, dur, flags);
        }
        return obj;
    }

    @Override
    public final int onInit() {
        duration = 0.0F;
        timer = 0.0F;

        target = 0.0F;
        startOffset = 0.0F;
        return 0;
    }

    /**
     * Does nothing once done. With flag 1 the alpha jumps to the target and, under 0x20000 without
     * 0x100000, the model is hidden. Flag 0x80000 schedules event 3 whether or not flag 1 is set.
     */
    @Override
    public final int finish() {
        if(!isDone())
        {
            super.finish();
            if(hasFlag(1))
            {
                if(hasFlag(0x40000))
                    getModel().setAlphaFactor(target);
                else
                    getModel().setParentAlpha(target);
                if(hasFlag(0x20000) && !hasFlag(0x100000))
                    getModel().setVisible(false);
            }
            if(hasFlag(0x80000))
                Sprite.scheduleEvent(3, getModel(), null);
        }
        return 0;
    }

    @Override
    public final int onBegin() {
        // With 0x10000 a hidden model is made visible at zero alpha, so the fade starts from
        // invisible.
        if(hasFlag(0x10000) && !getModel().isVisible()) {
            getModel().setVisible(true);
            if(hasFlag(0x40000)) {
                getModel().setAlphaFactor(0.0F);
            } else {
                getModel().setParentAlpha(0.0F);
            }
        }
        // A zero or negative duration applies the target at once and completes without ticking.
        if(duration <= 0.0F) {
            if(hasFlag(0x40000)) {
                getModel().setAlphaFactor(target);
            } else {
                getModel().setParentAlpha(target);
            }
            if(hasFlag(0x80000))
                Sprite.scheduleEvent(3, getModel(), null);
            setDone(true);
        } else if(hasFlag(0x40000)) {
            // startOffset is the current alpha minus the target. For example, fading from 1 to 0
            // gives 1.
            startOffset = getModel().getAlphaFactor() - target;
            timer = duration;
        } else {
            startOffset = getModel().getParentAlpha() - target;
            timer = duration;
        }
        return 0;
    }

    /**
     * The timer counts down from duration. At zero or below, the exact target is set, and layer
     * 202 packed with the model's tag key is executed.
     */
    @Override
    public final int onTick(float f) {
        timer -= f;
        if(timer <= 0.0F) {
            if(hasFlag(0x40000)) {
                getModel().setAlphaFactor(target);
            } else {
                getModel().setParentAlpha(target);
            }
            if(hasFlag(0x20000) && !hasFlag(0x100000))
                getModel().setVisible(false);
            RenderQueue.executeLayer(IntPacking.pack(202, getModel().getTagKey()), null, null, null);
            setDone(true);
        } else {
            // Alpha is the target plus startOffset times the eased fraction of time left. For
            // target 0, startOffset 1, duration 0.25 and timer 0.125 the fraction is 0.5, which
            // gives alpha 0.5 if applyEasing returns its input.
            float t = applyEasing(timer / duration);
            if(hasFlag(0x40000)) {
                getModel().setAlphaFactor(target + startOffset * t);
            } else {
                getModel().setParentAlpha(target + startOffset * t);
            }
        }
        return 0;
    }

    float duration;
    float target;
    float timer;
    float startOffset;
}
