/*
 * A popup node that fades its renderer in and, on transitionOut, counts down a delay before
 * removing itself from the live set. tick does nothing while inactive. With time remaining, it
 * decrements and removes the node once the time reaches zero. With none, it waits for the
 * renderer's child 0 to stop, then clears active and calls onFinished, which does nothing here.
 */
package com.solvelix.alphablitz;

class TimedPopup extends GameNode2 {

    TimedPopup() {
        active = false;
        remaining = 0.0F;
    }

    public final int onFinished() {
        return 0;
    }

    @Override
    public final int tick(float f) {
        super.tick(f);
        if(active == false) return 0;
        if(remaining > 0.0F) {
            remaining -= f;
            if(remaining <= 0.0F)
                GameMain.removeFromLive(this);
        } else if(getRenderer().hasActiveChild(0) == false) {
            active = false;
            onFinished();
        }
        return 0;
    }

    public final TimedPopup setMessage(String s) {
        super.initNode(s);
        return this;
    }

    /**
     * A negative time means the default of 0.3 seconds. With no focused node the fade is skipped
     * and 0 is returned, but active is still set.
     */
    @Override
    public float transitionIn(float f) {
        if(f < 0.0F)
            f = 0.3F;
        if(GameNode2.getFocusedNode() != null) {
            getRenderer().setParentAlpha(0.0F);
            MoveAction.createFor(getRenderer(), 1.0F, f, 65538);
        } else {
            f = 0.0F;
        }
        active = true;
        return f;
    }

    public final int setActive(boolean flag) {
        active = flag;
        return 0;
    }

    public final int setDelay(float f) {
        remaining = f;
        return 0;
    }

    /**
     * A negative time means 0.3 seconds. A time of 0 removes the node at once, and any other time
     * starts the countdown that tick runs.
     */
    @Override
    public int transitionOut(float f) {
        if(f < 0.0F)
            f = 0.3F;
        if(f == 0.0F) {
            GameMain.removeFromLive(this);
        } else {
            setPaused(false);
            active = true;
            setState(-1000);
            setDelay(f);
        }
        return 0;
    }

    boolean active;
    float remaining;
}
