/*
 * Orb that flies from the screen's effects label to the target point. When no child 0 is active
 * any more, it plays a sound once, increments the session counter, fades the dot and stops the
 * trail looping. It releases itself after the trail finishes animating.
 */
package com.solvelix.alphablitz;

class MultiplierOrb extends AttachedSprite
{
    ImageView2 dot = null;
    JsonAnimation trail = null;
    boolean started = false;

    public final MultiplierOrb init(GameScreen2 on_screen, float target_x, float target_y)
    {
        super.attachTo(on_screen);
        float posx = 0.0f;
        float posy = 0.0f;
        float scrsize = on_screen.getScreenWidth();
        posx = target_x;
        posy = target_y;
        setOffset(posx, posy);
        setPivotValue(scrsize, scrsize);
        setLayer(102);
        dot = ImageView2.createAt(this, 0, 0.0f, 0.0f, scrsize, scrsize, "multiplier_dot", 16777215, 0.0f, 0.0f, 1.0f, 1.0f, false);
        float animscale = getScreenScale();
        trail = JsonAnimation.createAt(this, 0, (getPivotXValue() / 2.0f), (getPivotYValue() / 2.0f), "sb_orb_trail", animscale, animscale);
        Sprite lblnode = on_screen.getEffectsLabel();
        if ((lblnode != (null)))
        {
            // Fly in from the label's position; travel time grows with the distance.
            float firstpx = lblnode.getPosX();
            float firstpy = (lblnode.getPosY() + (lblnode.getPivotYValue() / 2.0f));
            float dx = (target_x - firstpx);
            float dy = (target_y - firstpy);
            float dist = (float)Math.sqrt((dx * dx) + (dy * dy));
            // Travel time grows with distance: with scrsize 40 and dist 500, time is 0.1 +
            // 500/1000 = 0.6 s.
            float time = (0.1f + (dist / (25.0f * scrsize)));
            TimedMotion.create(this, firstpx, firstpy, ((RandomUtil.nextFloat(0.1f)) + 0.05f), time, 2);
            // The fade starts 0.05 s before the motion's end time.
            fadeOut("", 0.1f, false, false).withDelay(time - 0.05f);
        }
        return this;
    }

    @Override
    public final int update(float dt)
    {
        if ((this.hasActiveChild(0) == false))
        {
            // started ensures the sound, counter increment and fade run only once.
            if (this.started == true)
            {
                if ((trail.isAnimating()) == false)
                {
                    this.release();
                }
            }
            else
            {
                this.started = true;
                SoundManager.playNamed("multiplier_progress", 0, 1.0f, 0, false, false);
                GameBoard bgrndparent = this.screen.getSession();
                bgrndparent.counter++;
                dot.fadeOut("", 0.25f, false, false);
                // Stopping the loop lets the trail finish, and the started branch then waits on
                // isAnimating before releasing.
                trail.setLooping(false);
            }
        }
        return 0;
    }
}
