/*
 * A pooled effect that swings a node back and forth around the shift position it has when the
 * effect begins, by chaining MoveNode children one after another. setup stores the repeat limit,
 * the offset and the time for one move. Each onTick waits until the previous move child is no
 * longer active, then queues the next move, alternating between rest minus offset and rest plus
 * offset. A swing ends with a move back to rest, and the tick after that calls finish. finish
 * passes the recorded rest position to setPivotScale.
 */
package com.solvelix.alphablitz;

class PingPongEffect extends GameNode {
    /**
     * shifted is true when the next move goes to rest minus offset; reversed marks that the first
     * such move, which starts from rest and so covers half the distance, is still pending.
     */
    boolean shifted = false;
    boolean reversed = false;
    int maxRepeats = 0;
    int repeatCount = 0;
    float offsetX = 0.0f;
    float offsetY = 0.0f;
    /**
     * size is the time given to each move, not a distance.
     */
    float size = 0.0f;
    int flags2 = 0;
    float posX = 0.0f;
    float posY = 0.0f;

    public final PingPongEffect initType(int i) {
        super.withPoolIndex(i);
        return this;
    }

    public static Object obtain() {
        Pool pool = PooledObject.acquire(115);
        return pool.count() > 0 ? pool.take() : new PingPongEffect().initType(115);
    }

    public final int setup(GameNode gameNode, int i, float f, float f2, float f3, int i2) {
        attachTo(gameNode, 128, i2, 0);
        if (!isDone()) {
            this.shifted = true;
            this.reversed = true;
            this.maxRepeats = i;
            this.repeatCount = 0;
            this.offsetX = f;
            this.offsetY = f2;
            this.size = f3;
            // Flag 131072 makes every queued move use mode 2; flag 65536 clears the limit, so the
            // swing never ends on its own.
            if (hasFlag(131072)) {
                this.flags2 = 2;
            }
            if (hasFlag(65536)) {
                this.maxRepeats = 0;
            }
        }
        return 0;
    }

    public static PingPongEffect spawn(Sprite sprite, int i, float f, float f2, float f3, int i2) {
        PingPongEffect pingPongEffect = null;
        if (!(sprite == null || sprite.isRoot())) {
            PingPongEffect pingPongEffect2 = StringUtil.castTo(PingPongEffect.class, obtain());
            pingPongEffect2.setup(sprite.getTouchHandler(), i, f, f2, f3, i2);
            pingPongEffect = pingPongEffect2;
        }
        return pingPongEffect;
    }

    @Override
    public final int onInit() {
        this.shifted = false;
        this.maxRepeats = 0;
        this.repeatCount = 0;
        this.size = 0.0f;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.posX = 0.0f;
        this.posY = 0.0f;
        this.flags2 = 0;
        return 0;
    }

    @Override
    public final int onBegin() {
        this.posX = getModel().getShiftX();
        this.posY = getModel().getShiftY();
        return 0;
    }

    @Override
    public final int finish() {
        if (!isDone()) {
            super.finish();
            getModel().setPivotScale(this.posX, this.posY);
        }
        return 0;
    }

    // Alternates moves between the rest position plus and minus the offset; the first and last moves take half the time
    @Override
    public final int onTick(float f) {
        // Nothing is queued while a move child is still active, so each tick starts at most one
        // move.
        if (!hasActiveChild(0, true)) {
            if (this.shifted) {
                // Trace with limit 2: half-time move to minus, count 1 and move to plus, full move
                // to minus, count 2 and half-time move back to rest, then the next tick calls
                // finish. A limit of zero or less never equals the count.
                if (this.maxRepeats <= 0 || this.repeatCount != this.maxRepeats) {
                    if (this.reversed) {
                        MoveNode.createFrom(this, this.posX - this.offsetX, this.posY - this.offsetY, this.size / 2.0f, this.flags2);
                        this.reversed = false;
                    } else {
                        MoveNode.createFrom(this, this.posX - this.offsetX, this.posY - this.offsetY, this.size, this.flags2);
                    }
                    this.shifted = false;
                } else {
                    finish();
                }
            } else {
                this.repeatCount++;
                if (this.maxRepeats <= 0 || this.repeatCount != this.maxRepeats) {
                    MoveNode.createFrom(this, this.posX + this.offsetX, this.posY + this.offsetY, this.size, this.flags2);
                } else {
                    MoveNode.createFrom(this, this.posX, this.posY, this.size / 2.0f, this.flags2);
                }
                this.shifted = true;
            }
        }
        return 0;
    }
}
