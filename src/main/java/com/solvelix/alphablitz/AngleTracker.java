/*
 * Tracks a rotation angle in degrees that grows by speed times elapsed time, at most once per game
 * tick as read from GameMain.getTickCount. obtain asks the static pool for a tracker by speed, and
 * setSpeed hands the speed and the tracker to that pool.
 */
package com.solvelix.alphablitz;

class AngleTracker
{
    static FloatComparator pool = null;
    int lastFrame = -1;
    float speed = 0.0F;
    float angle = 0.0F;

    public final int advance(float elapsedTime)
    {
        // Repeat calls within one tick change nothing. Wrapping subtracts 360 once: angle 350,
        // speed 90 and elapsed 0.5 give 395, stored as 35.
        if ((this.lastFrame != GameMain.getTickCount()))
        {
            this.lastFrame = GameMain.getTickCount();
            this.angle += (this.speed * elapsedTime);
            if ((this.angle > 360.0F))
            {
                this.angle -= 360.0F;
            }
        }
        return 0;
    }

    public static AngleTracker obtain(float speed)
    {
        return AngleTracker.pool.fetch(speed);
    }

    public final AngleTracker setSpeed(float speed)
    {
        this.speed = speed;
        AngleTracker.pool.store(speed, this);
        return this;
    }

}
