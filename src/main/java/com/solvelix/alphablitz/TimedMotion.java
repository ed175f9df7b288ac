/*
 * A pooled animation that moves a sprite's offset from where it is to a target point (startX,
 * startY) over duration seconds, with an optional sideways arc scaled by spin. onBegin measures
 * the path, and onTick eases along it from the end of the remaining time, either snapping to the
 * target and posting layer 200 for the sprite's tag, or restarting when loop flag 65536 is set.
 * With flag 262144 each loop runs back the other way; with 524288 alone the same path repeats;
 * with neither, the path keeps going in the same direction. Instances come from pool 117 and are
 * reset by onInit.
 */
package com.solvelix.alphablitz;

class TimedMotion extends GameNode {

    float duration;
    float startX;
    float startY;
    float spin;
    float timeLeft;
    /**
     * Vector from the target to the offset at start, so the position is the target plus this times
     * the eased fraction of time left.
     */
    float deltaX;
    float deltaY;
    float offsetX;
    float offsetY;

    TimedMotion() {
        super();
        this.duration = 0.0F;
        this.startX = 0.0F;
        this.startY = 0.0F;
        this.spin = 0.0F;
        this.timeLeft = 0.0F;
        this.deltaX = 0.0F;
        this.deltaY = 0.0F;
        this.offsetX = 0.0F;
        this.offsetY = 0.0F;
    }

    public final TimedMotion setMode(int mode) {
        super.withPoolIndex(mode);
        return this;
    }

    public static Object obtainFromPool() {
        Pool pool = PooledObject.acquire(117);
        // New instances are tagged with pool index 117 so they go back to the same pool they are
        // taken from.
        return pool.size() > 0 ? pool.pop() : new TimedMotion().setMode(117);
    }

    public final int init(GameNode node, float posX, float posY, float spin, float duration, int group) {
        this.attachTo(node, 2, group, 0);
        // The motion values are stored only if the node is not already done after attaching.
        if (!this.isDone()) {
            this.duration = duration;
            this.startX = posX;
            this.startY = posY;
            this.spin = spin;
        }

        return 0;
    }

    public static TimedMotion create(Sprite sprite, float posX, float posY, float spin, float duration, int group) {
        TimedMotion result = null;
        // Returns null for a null or root sprite; otherwise the motion attaches to the sprite's
        // touch handler.
        if (sprite != null && !sprite.isRoot()) {
            TimedMotion node = StringUtil.<TimedMotion>castTo(TimedMotion.class, obtainFromPool());
            node.init(sprite.getTouchHandler(), posX, posY, spin, duration, group);
            result = node;
        }

        return result;
    }

    @Override
    public final int onInit() {
        this.duration = 0.0F;
        this.timeLeft = 0.0F;
        this.startX = 0.0F;
        this.startY = 0.0F;
        this.deltaX = 0.0F;
        this.deltaY = 0.0F;
        this.offsetX = 0.0F;
        this.offsetY = 0.0F;
        return 0;
    }

    @Override
    public final int finish() {
        if (!this.isDone()) {
            super.finish();
            // With flag 1, finishing early snaps the sprite to the target.
            if (this.hasFlag(1)) {
                this.getModel().setOffset(this.startX, this.startY);
            }
        }

        return 0;
    }

    @Override
    public final int onBegin() {
        // A zero or negative duration snaps to the target at once and marks the motion done.
        if (this.duration <= 0.0F) {
            this.getModel().setOffset(this.startX, this.startY);
            this.setDone(true);
        } else {
            if (this.hasFlag(131072)) {
                // Flag 131072 treats the given point as relative to the current offset: starting
                // at (10, 0) with (5, 5) targets (15, 5).
                this.startX = this.getModel().getOffsetX() + this.startX;
                this.startY = this.getModel().getOffsetY() + this.startY;
            }

            this.deltaX = this.getModel().getOffsetX() - this.startX;
            this.deltaY = this.getModel().getOffsetY() - this.startY;
            // Sideways offset perpendicular to the path, scaled by spin.
            if (this.spin != 0.0F && (this.deltaX != 0.0F || this.deltaY != 0.0F)) {
                // Turning the path vector 90 degrees gives the arc direction; its length is the
                // path length times spin.
                this.offsetX = -this.deltaY * this.spin;
                this.offsetY = this.deltaX * this.spin;
            }

            this.timeLeft = this.duration;
        }

        return 0;
    }

    public final float sinWave(float t) {
        // Sine of 180·t degrees: 0 at t = 0 and t = 1 and 1 at t = 0.5, so the arc peaks mid-path
        // and vanishes at both ends.
        return (float)Math.sin((double)(180.0F * t * StringUtil.degToRad));
    }

    @Override
    public final int onTick(float deltaTime) {
        this.timeLeft -= deltaTime;
        if (this.timeLeft <= 0.0F) {
            // Looping keeps the overshoot: with a duration of 1 and timeLeft at -0.1, the next
            // loop starts with 0.9 left.
            if (this.hasFlag(65536)) {
                // Ping-pong example: origin O and target S give delta O−S; after negation and the
                // shift below, the new start is O and the next run goes from S back to O.
                if (this.hasFlag(262144)) {
                    this.deltaX = -this.deltaX;
                    this.deltaY = -this.deltaY;
                }

                // Without 524288, or with ping-pong, the start shifts by −delta; for a plain loop
                // the next run goes on from S by the same step.
                if (!this.hasFlag(524288) || this.hasFlag(262144)) {
                    this.startX -= this.deltaX;
                    this.startY -= this.deltaY;
                }

                this.timeLeft += this.duration;
                float progress = this.applyEasing(this.timeLeft / this.duration);
                float arc = this.sinWave(progress);
                Sprite model = this.getModel();
                float x = this.startX + this.deltaX * progress + this.offsetX * arc;
                model.setOffset(x, progress * this.deltaY + this.startY + arc * this.offsetY);
            } else {
                this.getModel().setOffset(this.startX, this.startY);
                // At the end of a non-looping run, layer 200 is posted with the sprite's tag key
                // before the node is marked done.
                RenderQueue.executeLayer(IntPacking.pack(200, this.getModel().getTagKey()), (DrawParams)null, (DrawParams)null, (DrawParams)null);
                this.setDone(true);
            }
        } else {
            // timeLeft/duration falls from 1 to 0, so the sprite goes from its starting offset to
            // the target.
            float progress = this.applyEasing(this.timeLeft / this.duration);
            float arc = this.sinWave(progress);
            Sprite model = this.getModel();
            float x = this.startX + this.deltaX * progress + this.offsetX * arc;
            model.setOffset(x, progress * this.deltaY + this.startY + arc * this.offsetY);
        }

        return 0;
    }
}
