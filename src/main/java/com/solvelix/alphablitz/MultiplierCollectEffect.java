/*
 * Moves a collect effect from the player's bonus position toward the multiplier label while a
 * looping pulse plays. On arrival, it increases the screen's multiplier once, stops the pulse
 * looping and releases itself when the pulse ends.
 */
package com.solvelix.alphablitz;

class MultiplierCollectEffect extends AttachedSprite {
    JsonAnimation pulse = null;
    boolean collected = false;

    public final MultiplierCollectEffect init(GameScreen2 scene, PlayerSlot player) {
    	super.attachWithOffset(scene, player.getBonusCount(), player.getBonusValue(), false);
        Sprite multiplier = scene.getMultiplierLabel();
        float scaleX = this.getScreenScale();

        pulse = JsonAnimation.createAt(this, 0, this.getPivotXValue() / 2.0f, this.getPivotYValue() / 2.0f, "sb_multiplier_collect", scaleX, scaleX);

        // The target is 75% across and halfway down the label. Travel time is 0.1 plus the
        // distance over eight of this effect's widths: width 50 and distance 400 give 1.1. Without
        // a label, no motion is created.
        if (multiplier != null) {
            float X = multiplier.getPosX();
            float x = X;
            x += multiplier.getPivotXValue() * 0.75f;

            float Y = multiplier.getPosY();
            float y = Y;
            y += multiplier.getPivotYValue() * 0.5f;

            float dx = this.getOffsetX() - x, dy = this.getOffsetY() - y;
            float dist = (float)Math.sqrt(dx * dx + dy * dy);

            TimedMotion.create(this, x, y, RandomUtil.nextFloat(0.1f) - 0.05f, 0.1f + dist / (this.getPivotXValue() * 8), 8);
        }
        return this;
    }

    @Override
    public final int update(float dt) {
        // Once hasActiveChild(0) fails, the multiplier is increased exactly once. The pulse then stops
        // looping, and the effect releases itself when the pulse has stopped.
        if (!this.hasActiveChild(0)) {
            if (collected) {
                if (!pulse.isAnimating()) {
                	release();
                }
            } else {
            	collected = true;
            	screen.increaseMultiplier();
            	pulse.setLooping(false);
            }
        }

        return 0;
    }
}
