package com.solvelix.alphablitz;

/**
 * Light source of type 3 that re-aims its velocity on each update.
 */
class RotationTransform extends LightSource {
    float angle = 0.0f;

    public final RotationTransform load(DataMap dataMap) {
        super.self();
        this.angle = dataMap.getFloat("ang", 0.0f);
        this.type = 3;
        return this;
    }

    @Override
    public final void update(float dt, float coeff, float dampening) {
        if (this.velocityX != 0.0f || this.velocityY != 0.0f) {
            // The speed is kept and only the direction is recomputed. With zero velocity nothing
            // changes.
            float totalDelta = (float) Math.sqrt(
                (double) (this.velocityX * this.velocityX + this.velocityY * this.velocityY));

            // Turn the velocity to point away from the previous position, offset by the configured angle.
            if (this.x != this.prevX || this.y != this.prevY) {
                // atan2 takes dx first, so 0° means straight along +y, matching sin for x and cos
                // for y below.
                float angle = (float) (Math.atan2(this.x - this.prevX, this.y - this.prevY) * StringUtil.radToDeg) + this.angle;

                this.velocityX = (float) Math.sin(StringUtil.degToRad * angle) * totalDelta;
                this.velocityY = totalDelta * (float) Math.cos(angle * StringUtil.degToRad);
            }
        }
    }
}
