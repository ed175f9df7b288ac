/*
 * Pooled animation node that swings its sprite's alpha along a sine wave. create takes a node from
 * pool 126, and setup attaches it to the sprite's touch handler and turns a period and offset into
 * degrees. onBegin centres the wave between the given value and the sprite's current alpha, and
 * onTick advances along a shared AngleTracker. finish puts back the alpha seen at onBegin, and
 * onInit clears the fields so a reused node starts fresh.
 */
package com.solvelix.alphablitz;

class OrbitSprite extends GameNode {
    float angle;
    float phase;
    float centerX;
    float currentAngle;
    float speed;
    AngleTracker easing;

    public OrbitSprite() {
        angle = 0.0f;
        phase = 0.0f;
        centerX = 0.0f;
        currentAngle = 0.0f;
        speed = 0.0f;
        easing = null;
    }

    public final OrbitSprite setLayer(int depth) {
        super.withPoolIndex(depth);
        return this;
    }

    public static Object obtainInstance() {
        Pool pl = PooledObject.acquire(126);
        return pl.size() > 0 ? pl.pop() : (new OrbitSprite()).setLayer(126);
    }

    public final int setup(GameNode parent, float centerX, float initialAngle, float phaseAngle) {
        super.attachTo(parent, 16, 0, 0);
        if (!super.isDone()) {
            // The third argument acts as a period: 2 gives a rate of 180 degrees per unit of dt,
            // and an offset of 0.5 then gives a 90 degree phase.
            this.angle = 360.0f / initialAngle;
            this.phase = phaseAngle / initialAngle * 360.0f;
            this.centerX = centerX;
        }
        return 0;
    }

    public static OrbitSprite create(Sprite sprite, float centerX, float initialAngle, float phaseAngle) {
        OrbitSprite newNode = null;
        // A null or root sprite gets no node, and null is returned.
        if (sprite != null && !sprite.isRoot()) {
            Object os = obtainInstance();
            newNode = StringUtil.castTo(OrbitSprite.class, os);
            newNode.setup(sprite.getTouchHandler(), centerX, initialAngle, phaseAngle);
        }
        return newNode;
    }

    @Override
    public final int onInit() {
        this.currentAngle = 0.0f;
        this.angle = 0.0f;
        this.centerX = 0.0f;
        this.speed = 0.0f;
        this.phase = 0.0f;
        this.easing = null;
        return 0;
    }

    @Override
    public final int onBegin() {
        // The amplitude is half the distance from the given value to the current alpha, and the
        // centre moves to their midpoint. So 0.2 against alpha 1.0 gives amplitude 0.4 and centre
        // 0.6, and alpha swings from 0.2 to 1.0.
        this.speed = (this.getModel().getAlphaMul() - this.centerX) * 0.5f;
        this.centerX += this.speed;
        return 0;
    }

    // Advances the shared angle tracker for this rate, creating it on first use.
    public final float getPhaseValue(float dt) {
        float ang;
        if (this.easing != null) {
            this.easing.advance(dt);
            ang = this.easing.angle;
        } else {
            this.easing = AngleTracker.obtain(this.angle);
            if (this.easing == null) {
                this.easing = (new AngleTracker()).setSpeed(this.angle);
            }
            this.easing.advance(dt);
            ang = this.easing.angle;
        }
        return ang;
    }

    @Override
    public final int onTick(float dt) {
        Sprite model = this.getModel();
        // Hidden sprites and zero or negative steps leave alpha unchanged.
        if (model.isVisible() && dt > 0.0f) {
            this.currentAngle = this.getPhaseValue(dt) + this.phase;
            model.setAlphaMul(this.centerX + (float) Math.sin(this.currentAngle * StringUtil.degToRad) * this.speed);
        }
        return 0;
    }

    @Override
    public final int finish() {
        if (!super.isDone()) {
            super.finish();
            Sprite sprite = this.getModel();
            // Centre plus amplitude equals the alpha read at onBegin, so the sprite ends where it
            // started.
            sprite.setAlphaMul(this.centerX + this.speed);
        }
        return 0;
    }
}
