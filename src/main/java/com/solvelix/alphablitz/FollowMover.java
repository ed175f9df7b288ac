/*
 * Game node that moves its model toward a computed destination and ends once it gets there. Its
 * speed is set once through setupFollow. onBegin then works out the destination and starts a
 * MoveEffect with the low 16 flag bits. The high bits 65536 to 524288 choose edge placement rules
 * for the destination. onTick hides the model and marks the node done once it has no active child.
 * finish may also hide the model when flag 1 is set.
 */
package com.solvelix.alphablitz;

class FollowMover extends GameNode {
    float speed = 0.0F;

    public final FollowMover setFlags(int flags) {
        super.withPoolIndex(flags);
        return this;
    }

    /**
     * Reuses a node from pooled object slot 109 when one is available; a fresh FollowMover is
     * tagged with the same 109 through setFlags.
     */
    public static Object obtain3() {
        Pool pool = PooledObject.acquire(109);
        return pool.count() > 0 ? pool.pop() : new FollowMover().setFlags(109);
    }

    /**
     * The speed is stored only if attaching left this node not done.
     */
    public final int setupFollow(GameNode target,float speed,int flags) {
        attachTo(target,2,flags,1);
        if (!isDone()) {
            this.speed = speed;
        }
        return 0;
    }

    /**
     * Returns null for a null or root target; otherwise it follows the target's touch handler
     * rather than the sprite itself.
     */
    public static FollowMover create(Sprite target,float moveSpeed,int flags) {
        FollowMover f3;
        if (target != null && !target.isRoot()) {
            f3 = StringUtil.<FollowMover>castTo(FollowMover.class,FollowMover.obtain3());
            f3.setupFollow(target.getTouchHandler(),moveSpeed,flags);
        }else {
            f3 = null;
        }
        return f3;
    }

    @Override
    public final int onBegin() {
        // With a template widget, the destination starts at the widget's position; without one,
        // the else branch starts from the model's own offset.
        Widget n = getModel().getTemplate();
        if (n != null) {
            float destX = n.getX();
            float destY = n.getY();
            float px;
            float py;
            // Bounds for the far-edge rules come from the parent's pivot divided by its scale, or
            // from the asset width and height when the model has no parent.
            if (getModel().getParent() != null) {
                px = getModel().getParent().getPivotXValue() / getModel().getParent().getScaleX();
                py = getModel().getParent().getPivotYValue() / getModel().getParent().getScaleY();
            }else {
                px = Assets.getWidth();
                py = Assets.getHeight();
            }
            float pivotX = (getModel().getPivotXValue() / getModel().getScaleX());
            float pivotY = (getModel().getPivotYValue() / getModel().getScaleY());
            // The four checks run in order, so 131072 overrides 65536 and 524288 overrides 262144.
            // For example, pivotY 40 and shiftY 0.25 give destY = -40 * 0.75 = -30 under 65536.
            // With py 800, the same values give 800 + 10 = 810 under 131072.
            if (hasFlag(65536)) {
                destY = -pivotY * (1.0F - getModel().getShiftY());
            }
            if (hasFlag(131072)) {
                destY = py + pivotY * getModel().getShiftY();
            }
            if (hasFlag(262144)) {
                destX = -pivotX * (1.0F - getModel().getShiftX());
            }
            if (hasFlag(524288)) {
                destX = px + pivotX * getModel().getShiftX();
            }
            // distA is the distance from the template to the destination, and distB the distance
            // from the model's current offset to it. With speed 100, distA 200 and distB 50,
            // adjustedSpeed is 25. That takes 50 / 25 = 2, the same as 200 / 100.
            float d1x = n.getX() - destX;
            float d1y = n.getY() - destY;
            float distA = (float) Math.sqrt(d1x * d1x + d1y * d1y);
            float d2x = getModel().getOffsetX() - destX;
            float d2y = getModel().getOffsetY() - destY;
            float distB = (float) Math.sqrt(d2x * d2x + d2y * d2y);
            // Scale the speed so both distances are covered in the same time.
            float adjustedSpeed = speed;
            // A zero distA keeps the plain speed and avoids dividing by zero.
            if (distA != 0.0F) {
                adjustedSpeed = speed * (distB / distA);
            }
            // Already at the destination: no move is started, and the model is hidden and finished
            // at once.
            if (getModel().getOffsetX() == destX && getModel().getOffsetY() == destY) {
                getModel().setVisible(false);
                setDone(true);
            }else {
                // Masking with 65535 strips the edge-selection bits, so flags 0x30005 pass 5 to
                // the move.
                MoveEffect.createFromNode(this,destX,destY,adjustedSpeed,getFlags() & 65535);
            }
        }else {
            // Same edge rules as above, but with no template the speed is used unscaled.
            float destX = getModel().getOffsetX();
            float destY = getModel().getOffsetY();
            float px;
            float py;
            if (getModel().getParent() != null) {
                px = getModel().getParent().getPivotXValue() / getModel().getParent().getScaleX();
                py = getModel().getParent().getPivotYValue() / getModel().getParent().getScaleY();
            }else {
                px = Assets.getWidth();
                py = Assets.getHeight();
            }
            float pivotX = (getModel().getPivotXValue() / getModel().getScaleX());
            float pivotY = (getModel().getPivotYValue() / getModel().getScaleY());
            if (hasFlag(65536)) {
                destY = -pivotY * (1.0F - getModel().getShiftY());
            }
            if (hasFlag(131072)) {
                destY = py + pivotY * getModel().getShiftY();
            }
            if (hasFlag(262144)) {
                destX = -pivotX * (1.0F - getModel().getShiftX());
            }
            if (hasFlag(524288)) {
                destX = px + pivotX * getModel().getShiftX();
            }
            if (getModel().getOffsetX() == destX && getModel().getOffsetY() == destY) {
                getModel().setVisible(false);
                setDone(true);
            }else {
                MoveEffect.createFromNode(this,destX,destY,speed,getFlags() & 65535);
            }
        }
        return 0;
    }

    @Override
    public final int finish() {
        // The done check stops the model from being hidden a second time after onTick or onBegin
        // has already finished the node.
        if (!isDone()) {
            super.finish();
            if (hasFlag(1)) {
                getModel().setVisible(false);
            }
        }
        return 0;
    }

    @Override
    public final int onTick(float a) {
        // Once hasActiveChild(0, true) reports nothing running, this tick hides the model and ends
        // the node.
        if (!hasActiveChild(0,true)) {
            getModel().setVisible(false);
            setDone(true);
        }
        return 0;
    }
}
