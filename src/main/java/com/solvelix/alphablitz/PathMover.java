/*
 * Animates a model's rotation toward a target over a duration, advanced by its GameNode base.
 * onBegin turns startX into the target, adding the current rotation unless flag 131072 is set, and
 * stores the distance back to the starting rotation. onTick counts the remaining time down and
 * sets the rotation to an eased share of that distance away from the target. Flag 65536 repeats
 * the motion, 262144 makes each repeat reverse, and flag 1 makes finish snap to the target.
 */
package com.solvelix.alphablitz;

class PathMover extends GameNode {
    float startX = 0.0f;
    float duration = 0.0f;
    float remaining = 0.0f;
    float distance = 0.0f;

    public final PathMover setFlags(int o) { super.withPoolIndex(o); return this; }

    /**
     * Reuses an instance from pool 107, or creates one tagged with that index.
     */
    public static Object obtain9() {
        Pool pool = PooledObject.acquire(107);
        return pool.size() > 0 ? pool.pop() : new PathMover().setFlags(107);
    }

    public final int init(GameNode host, float startX_, float duration_, int flags_) {
        attachTo(host, 64, flags_, 0);
        // The values are stored only if attaching left the mover running.
        if (!isDone()) {
            startX = startX_;
            duration = duration_;
        }
        return 0;
    }

    public static PathMover createFor(GameNode host, float startX_, float duration_, int flags_) {
        if (host == null) return null;
        PathMover a = StringUtil.castTo(PathMover.class, obtain9());
        a.init(host, startX_, duration_, flags_);
        return a;
    }

    public static PathMover createForEntity(Sprite e, float startX_, float duration_, int flags_) {
        // Root sprites get no mover; any other sprite's mover attaches to its touch handler.
        if (e == null || e.isRoot()) return null;
        PathMover sa = StringUtil.castTo(PathMover.class, obtain9());
        sa.init(e.getTouchHandler(), startX_, duration_, flags_);
        return sa;
    }

    @Override
    public final int onInit() {
        duration = 0.0f;
        remaining = 0.0f;
        startX = 0.0f;
        distance = 0.0f;
        return 0;
    }

    @Override
    public final int finish() {
        if (!isDone()) {
            super.finish();
            if (hasFlag(1)) {
                getModel().setRotation(this.startX);
            }
        }
        return 0;
    }

    @Override
    public final int onBegin() {
        if (!hasFlag(131072)) {
            this.startX += getModel().getRotation();
        }
        if (this.duration <= 0.0f) {
            getModel().setRotation(this.startX);
            setDone(true);
        } else {
            // Example: with a current rotation of 30 and a startX of 90, the target is 120 and the
            // distance is -90.
            this.distance = getModel().getRotation() - this.startX;
            this.remaining = this.duration;
        }
        return 0;
    }

    @Override
    public final int onTick(float dt) {
        // With r = remaining/duration, the rotation is eased(r)*distance + target; in the example,
        // an eased value of 0.5 gives 75.
        this.remaining -= dt;
        if (this.remaining <= 0.0f) {
            if (hasFlag(65536)) {
                // Overshoot carries into the next cycle. Without reversal the target moves to 210,
                // another 90 onward; with reversal the distance becomes 90 and the target 30,
                // heading back from 120.
                if (hasFlag(262144)) {
                    this.distance = -this.distance;
                }
                this.startX -= this.distance;
                this.remaining += this.duration;
                float progress = applyEasing(this.remaining / this.duration);
                getModel().setRotation((progress * this.distance) + this.startX);
            } else {
                getModel().setRotation(this.startX);
                RenderQueue.executeLayer(IntPacking.pack(201, getModel().getTagKey()), null, null, null);
                setDone(true);
            }
        } else {
            float progress = applyEasing(this.remaining / this.duration);
            getModel().setRotation((progress * this.distance) + this.startX);
        }
        return 0;
    }
}
