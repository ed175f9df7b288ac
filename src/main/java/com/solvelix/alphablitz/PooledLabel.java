/*
 * Pooled node under pool id 1001 that runs pairs of timed MoveActions, using its x and y fields as
 * start delays. create attaches an obtained instance to the parent's touch handler and stores the
 * two values. onBegin schedules the first pair delayed by x. onTick schedules a new pair delayed
 * by y each time no child is active.
 */
package com.solvelix.alphablitz;

class PooledLabel extends GameNode
{
    float x = 0.0f;
    float y = 0.0f;
    
    public final PooledLabel initWithId(int id)
    {
        super.withPoolIndex(id);
        return this;
    }

    // reuses a pooled instance when one is available
    public static Object obtain()
    {
        // The same id is given to new instances through initWithId.
        final int id = 1001;
        Pool p = PooledObject.acquire(id);
        if (p.size() > 0) {
            Object r = p.pop();
            return r;
        } else {
            Object newObj = (new PooledLabel()).initWithId(id);
            return newObj;
        }
    }

    public final int setPosition(GameNode target, float stageX, float stageY)
    {
        super.attachTo(target, 16, 0, 0);

        // The values are stored only while the node is not done.
        if (!isDone()) {
            this.x = stageX;
            this.y = stageY;
        }

        return 0;
    }

    public static PooledLabel create(Sprite parent, float stageX, float stageY)
    {
        PooledLabel result = null;

        // A null or root parent yields null.
        if (parent == null || parent.isRoot()) {
            return null;
        }

        PooledLabel w = StringUtil.castTo(PooledLabel.class, PooledLabel.obtain());

        w.setPosition(parent.getTouchHandler(), stageX, stageY);

        result = w;

        return result;
    }

    @Override
    public final int onInit()
    {
        y = 0.0f;
        x = 0.0f;
        return 0;
    }

    @Override
    public final int onBegin()
    {
        // Example: with x = 0.2, the first move starts at 0.2 and the second at 0.8, which is 0.6
        // later.
        MoveAction moveY1 = MoveAction.createFor(this, 1.0f, 0.515f, 65538);
        moveY1.withDelay(x);

        MoveAction moveY2 = MoveAction.createFor(this, 0.0f, 0.515f, 131074);
        moveY2.withDelay(x + 0.6f);
        return 0;
    }

    @Override
    public final int onTick(float delta)
    {
        // A new pair is queued only when no child is active, so a pair is never scheduled on top
        // of a running one.
        if (!hasActiveChild(0, true))
        {
            MoveAction moveX1 = MoveAction.createFor(this, 1.0f, 0.515f, 65538);
            moveX1.withDelay(y);

            MoveAction moveX2 = MoveAction.createFor(this, 0.0f, 0.515f, 131074);
            moveX2.withDelay(y + 0.6f);
        }
        return 0;
    }

    @Override
    public final int finish()
    {
    	// Guarded so that finishing an already done node does nothing.
    	if (!isDone()) {
    		super.finish();
    	}
    	return 0;
    }
}
