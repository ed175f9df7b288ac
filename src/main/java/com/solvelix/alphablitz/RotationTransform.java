/*
 * A LightSource whose load reads an angle and sets type 3, and whose move changes only the
 * direction of travel while keeping the speed.
 */
package com.solvelix.alphablitz;

class RotationTransform extends LightSource {
    float angle = 0.0f;

    public final RotationTransform load(DataMap dataMap) {
        super.self();
        this.angle = dataMap.getFloat("ang", 0.0f);
        this.type = 3;
        return this;
    }

    @Override
    public final void move(float dt, float coeff, float dampening) {
        if (this.velX != 0.0f || this.velY != 0.0f) {
            float totalDelta = (float) Math.sqrt(
                (double) (this.velX * this.velX + this.velY * this.velY));

            // Turn the velocity to point away from the previous position, offset by the configured angle.
            if (this.posX != this.prevX || this.posY != this.prevY) {
                // atan2 takes x before y, so the heading is measured from the +y axis: moving
                // straight along +y gives 0 degrees, and with an angle of 90 the velocity then
                // points along +x at the same speed.
                float angle = (float) (Math.atan2(this.posX - this.prevX, this.posY - this.prevY) * StringUtil.radToDeg) + this.angle;

                this.velX = (float) Math.sin(StringUtil.degToRad * angle) * totalDelta;
                this.velY = totalDelta * (float) Math.cos(angle * StringUtil.degToRad);
            }
        }
    }
}
