/*
 * Homes in on the game background's position. init creates a dot image and a trail animation and
 * starts a 0.25 s move toward the target. While hasActiveChild(0) holds, update re-aims each frame
 * with the time left. After that it fades out, keeps following the target during the fade and
 * releases itself once no child 0 is active.
 */
package com.solvelix.alphablitz;

class FollowOrb extends AttachedSprite
{
    Sprite target = null;
    ImageView2 dot = null;
    JsonAnimation trail = null;
    float timer = 0.0f;
    boolean finished = false;

    public final FollowOrb init(GameScreen2 on_screen, float target_x, float target_y)
    {
        super.attachTo(on_screen);
        // The target is fixed to the background here, and update re-reads its position every
        // frame.
        target = Game.getBackground();
        float scrsize = on_screen.getScreenWidth();
        setOffset(target_x, target_y);
        setPivotValue(scrsize, scrsize);
        setLayer(12);
        dot = ImageView2.createAt(this, 0, 0.0f, 0.0f, scrsize, scrsize, "multiplier_dot", 16777215, 0.0f, 0.0f, 1.0f, 1.0f, false);
        float animscale = getScreenScale();
        trail = JsonAnimation.createAt(this, 0, (getPivotXValue() / 2.0f), (getPivotYValue() / 2.0f), "sb_orb_trail", animscale, animscale);
        MoveEffect.createFromModel(this, target.getPosX(), target.getPosY(), 0.25f, 0);
        timer = 0.25f;
        return this;
    }

    @Override
    public final int update(float dt)
    {
        if (finished == true)
        {
            // finished is set only when the fade starts, so this branch tracks the target until
            // the fade ends and then releases.
            if ((this.hasActiveChild(0)) == false)
            {
                this.release();
            }
            else
            {
                float posx = 0.0f;
                float posy = 0.0f;
                posx = target.getPosX();
                posy = target.getPosY();
                this.setOffset(posx, posy);
            }
        }
        else if (this.hasActiveChild(0) == true)
        {
            // Keep steering towards the target while the remaining time runs out.
            if (timer > 0.0f)
            {
                float posx = 0.0f;
                float posy = 0.0f;
                // The new move uses the remaining time; for example dt 0.05 leaves 0.20 s for the
                // next move toward the target's current spot.
                timer -= dt;
                posx = target.getPosX();
                posy = target.getPosY();
                MoveEffect.createFromModel(this, posx, posy, timer, 0);
            }
        }
        else
        {
            finished = true;
            Sprite.getFocused();
            fadeOut("", 0.25f, false, false);
        }
        return 0;
    }
}
