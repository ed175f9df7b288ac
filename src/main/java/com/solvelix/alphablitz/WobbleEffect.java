/*
 * Pooled node that makes a sprite pulse by scaling its model on two axes around 1, by up to the
 * amplitude. create takes an instance from pool 119 or builds one, then startWobble attaches it to
 * the sprite's touch handler and derives a rotation speed and a phase. On each tick the phase
 * comes from an AngleTracker that is obtained once and then kept. finish puts scale and alpha back
 * to 1. onInit clears the numeric fields so a reused instance starts from zero.
 */
package com.solvelix.alphablitz;

class WobbleEffect extends GameNode
{
    float speed = 0.0F;
    float offset = 0.0F;
    float amplitude = 0.0F;
    float angle = 0.0F;
    AngleTracker angleTracker = null;

    public final WobbleEffect withDepth(int poolIndex)
    {
        super.withPoolIndex(poolIndex);
        return this;
    }

    public static Object obtain7()
    {
        Object effect;
        Pool pool = PooledObject.acquire(119);
        if ((pool.size() <= 0))
        {
            // When the pool is empty, a new instance is built with index 119.
            effect = new WobbleEffect().withDepth(119);
        }
        else
        {
            effect = pool.take();
        }
        return effect;
    }

    public final int startWobble(GameNode parent, float value, float rotationRate, float accumulatedTime)
    {
        super.attachTo(parent, 65544, 0, 0);
        if (!super.isDone())
        {
            // speed is in degrees per time unit, and offset is the starting phase in degrees.
            // rotationRate 2 with accumulatedTime 0.5 gives 180 and 90. A rotationRate of 0 yields
            // infinite or NaN float values.
            this.speed = (360.0f / rotationRate);
            this.offset = ((accumulatedTime / rotationRate) * 360.0f);
            this.amplitude = value;
        }
        return 0;
    }

    public static WobbleEffect create(Sprite sprite, float value, float rotationRate, float accumulatedTime)
    {
        WobbleEffect effect = null;
        if (sprite != null)
        {
            // A null or root sprite gets no effect, and null is returned.
            if (!sprite.isRoot())
            {
                effect = StringUtil.castTo(WobbleEffect.class, WobbleEffect.obtain7());
                effect.startWobble(sprite.getTouchHandler(), value, rotationRate, accumulatedTime);
            }
        }
        return effect;
    }

    @Override
    public final int onInit()
    {
        this.angle = 0.0F;
        this.speed = 0.0F;
        this.amplitude = 0.0F;
        this.offset = 0.0F;
        return 0;
    }

    @Override
    public final int onBegin()
    {
        return 0;
    }

    public final float computeAngle(float elapsed)
    {
        float result;
        if ((this.angleTracker != null))
        {
            this.angleTracker.advance(elapsed);
            result = this.angleTracker.angle;
        }
        else
        {
            // The first call asks AngleTracker.obtain for a tracker with this speed, and creates
            // and registers one through setSpeed if none comes back. advance moves a tracker only
            // once per tick, so several effects sharing one tracker do not speed it up.
            this.angleTracker = AngleTracker.obtain(this.speed);
            if ((this.angleTracker == null))
            {
                this.angleTracker = new AngleTracker().setSpeed(this.speed);
            }
            this.angleTracker.advance(elapsed);
            result = this.angleTracker.angle;
        }
        return result;
    }

    @Override
    public final int onTick(float elapsed)
    {
        // Ticks with no elapsed time are skipped, and so are ticks while the model's children are
        // not all ready.
        if (super.getModel().allChildrenReady() && (elapsed > 0.0F))
        {
            this.angle = (this.computeAngle(elapsed) + this.offset);
            // offset enters the x phase once and the y phase twice. With amplitude 0.1, offset 0
            // and a tracker angle of 90, scaleX is 1.1 and scaleY is 1.0. Both stay between 1 -
            // amplitude and 1 + amplitude.
            float scaleX = (float) Math.sin(this.angle * StringUtil.degToRad) * this.amplitude + 1.0F;
            float scaleY = (float) Math.cos((this.angle + this.offset) * StringUtil.degToRad) * this.amplitude + 1.0F;
            super.getModel().setScaleBase(scaleX, scaleY);
        }
        return 0;
    }

    /**
     * Runs only once. It restores alpha and both scales.
     */
    @Override
    public final int finish()
    {
        if (!super.isDone())
        {
            super.finish();
            super.getModel().setParentAlpha(1.0F);
            super.getModel().setScaleBase(1.0F, 1.0F);
        }
        return 0;
    }
}
