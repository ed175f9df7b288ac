/*
 * Pooled animation node that slides its model's offset to a target over a duration. obtainMove
 * supplies an instance from pool 102 or a new one, and init attaches it and stores the target in
 * startX/startY. onBegin records the displacement dx/dy from target to current offset; each onTick
 * shrinks timeLeft and places the model at target plus an eased fraction of that displacement. A
 * non-looping run, or finish with flag 1, ends with the model exactly on the target.
 */
package com.solvelix.alphablitz;

class MoveEffect extends GameNode
{
    float duration = 0.0F;
    float startX = 0.0F;
    float startY = 0.0F;
    float timeLeft = 0.0F;
    float dx = 0.0F;
    float dy = 0.0F;

    public final MoveEffect withPool(int poolIndex)
    {
        super.withPoolIndex(poolIndex);
        return this;
    }

    public static Object obtainMove()
    {
        Pool p = PooledObject.acquire(102);
        if (p.size() > 0)
        {
            return p.pop();
        }
        return new MoveEffect().withPool(102);
    }

    /**
     * startX/startY receive the end position, not the start; onBegin measures motion back from it.
     * They are stored only if attachTo leaves the effect not done.
     */
    public final int init(GameNode pParent, float endX, float endY, float duration, int flags)
    {
        attachTo(pParent, 2, flags, 0);
        if (!isDone())
        {
            this.duration = duration;
            startX = endX;
            startY = endY;
        }

        return 0;
    }

    public static MoveEffect createFromNode(GameNode pParent, float endX, float endY, float duration, int flags)
    {
        if (pParent == null)
        {
            return null;
        }
        MoveEffect me = StringUtil.castTo(MoveEffect.class, obtainMove());
        me.init(pParent, endX, endY, duration, flags);
        return me;
    }

    public static MoveEffect createFromModel(Sprite pModel, float endX, float endY, float duration, int flags)
    {
        if (pModel != null && !pModel.isRoot())
        {
            MoveEffect me = StringUtil.castTo(MoveEffect.class, obtainMove());
            me.init(pModel.getTouchHandler(), endX, endY, duration, flags);
            return me;
        }
        return null;
    }

    @Override
    public final int onInit()
    {
        timeLeft = 0.0F;
        dx = 0.0F;
        dy = 0.0F;
        return 0;
    }

    @Override
    public final int finish()
    {
        if (!isDone())
        {
            super.finish();
            if (hasFlag(1))
            {
                getModel().setOffset(startX, startY);
            }
        }
        return 0;
    }

    @Override
    public final int onBegin()
    {
        // A zero or negative duration snaps to the target and completes at once, so onTick never
        // divides by it.
        if (duration <= 0.0F)
        {
            getModel().setOffset(startX, startY);
            setDone(true);
        }
        else
        {
            if (hasFlag(0x20000))
            {
                startX = getModel().getOffsetX() + startX;
                startY = getModel().getOffsetY() + startY;
            }
            // dx/dy run from target to current offset, so fraction 1 is the start and 0 the
            // target. Example: offset 10, target 30, duration 2 give dx -20; after 0.5s p is 0.75
            // and, before easing, offset is 30 - 15 = 15.
            dx = getModel().getOffsetX() - startX;
            dy = getModel().getOffsetY() - startY;
            timeLeft = duration;
        }
        return 0;
    }

    @Override
    public final int onTick(float dt)
    {
        timeLeft = timeLeft - dt;
        if (timeLeft <= 0.0F)
        {
            // Looping: with 0x40000 the displacement flips and the target becomes the old start,
            // giving back-and-forth; with neither 0x40000 nor 0x80000 the target advances by the
            // same distance again; with 0x80000 alone the same path repeats. Overshoot carries
            // into timeLeft.
            if (hasFlag(0x10000))
            {
                if (hasFlag(0x40000))
                {
                    dx = -dx;
                    dy = -dy;
                }
                if (!hasFlag(0x80000) || hasFlag(0x40000))
                {
                    startX = startX - dx;
                    startY = startY - dy;
                }
                timeLeft = timeLeft + duration;
                float p = timeLeft / duration;
                p = applyEasing(p);
                getModel().setOffset(dx * p + startX, dy * p + startY);
            }
            else
            {
                getModel().setOffset(startX, startY);
                RenderQueue.executeLayer(IntPacking.pack(200, getModel().getTagKey()), null, null, null);
                setDone(true);
            }
        }
        else
        {
            float p = timeLeft / duration;
            p = applyEasing(p);
            getModel().setOffset(dx * p + startX, dy * p + startY);
        }
        return 0;
    }
}
