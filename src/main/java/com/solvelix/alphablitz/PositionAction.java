/*
 * A pooled action that moves a node's model to a new offset by fading it out, jumping, and fading
 * it back in. createFor takes an instance from pool 121 and starts it on a sprite's touch handler.
 * onBegin records the current parent alpha and starts a MoveAction to 0 over half the duration.
 * Once that child ends, onTick sets the offset and starts a second MoveAction back to the recorded
 * alpha. A zero duration, or a forced finish with flag 1, sets the offset directly.
 */
package com.solvelix.alphablitz;

class PositionAction extends GameNode {

    PositionAction(){
        duration = 0.0F;
        targetX = 0.0F;
        targetY = 0.0F;
        targetAlpha = 0.0F;
    }

    public final PositionAction setTarget(int i) {
        super.withPoolIndex(i);
        return this;
    }

    public static Object obtain5() {
        Pool pool = PooledObject.acquire(121);
        if(pool.count() > 0) return pool.pop();
        return (new PositionAction()).setTarget(121);
    }

    /**
     * attachTo can leave the action done, which skips this setup. For example, dur 0.6 gives two
     * fades of 0.3 each.
     */
    public final int start(GameNode parent, float tx, float ty, float dur, int flags) {
        attachTo(parent, 18, flags, 0);
        if(isDone() == false) {
            // Half of the time fades out, the other half fades back in
            duration = dur * 0.5F;
            targetX = tx;
            targetY = ty;
        }
        return 0;
    }

    /**
     * Returns null for a null or root sprite.
     */
    public static PositionAction createFor(Sprite spr, float tx, float ty, float dur, int flags) {
        PositionAction new_obj = null;
        if(spr != null && spr.isRoot() == false) {
            new_obj = StringUtil.castTo(PositionAction.class, obtain5());
            new_obj.start(spr.getTouchHandler(), tx, ty, dur, flags);
        }
        return new_obj;
    }

    /**
     * targetAlpha defaults to 1 and is replaced in onBegin by the model's current parent alpha.
     */
    @Override
    public final int onInit() {
        duration = 0.0F;
        targetX = 0.0F;
        targetY = 0.0F;
        targetAlpha = 1.0F;
        fadingIn = false;
        return 0;
    }

    /**
     * An early finish skips any remaining fade, but with flag 1 the model still lands on the
     * target offset.
     */
    @Override
    public final int finish() {
        if(!isDone())
        {
            super.finish();
            if(hasFlag(1))
                getModel().setOffset(targetX, targetY);
        }
        return 0;
    }

    @Override
    public final int onBegin() {
        if(duration <= 0.0F)
        {
            getModel().setOffset(targetX, targetY);
            setDone(true);
        } else
        {
            targetAlpha = getModel().getParentAlpha();
            fadingIn = false;
            // The fade-out child receives this action's flags unchanged.
            MoveAction.createFor(this, 0.0F, duration, getFlags());
        }
        return 0;
    }

    @Override
    public final int onTick(float f) {
        // Acts only after the current child fade has ended.
        if(hasActiveChild(0, true) == false)
        {
            // Alpha at 0 before the fade-in means the fade-out just ended, so the sprite moves and
            // fades back in. Otherwise the fade-in ended.
            if(!fadingIn && getModel().getParentAlpha() == 0.0F)
            {
                fadingIn = true;
                getModel().setOffset(targetX, targetY);
                // Restores the alpha recorded in onBegin, so a sprite that started at 0.8 returns
                // to 0.8.
                MoveAction.createFor(this, targetAlpha, duration, getFlags());
            } else
            {
                setDone(true);
            }
        }
        return 0;
    }

    float duration;
    float targetX;
    float targetY;
    float targetAlpha;
    private boolean fadingIn;
}
