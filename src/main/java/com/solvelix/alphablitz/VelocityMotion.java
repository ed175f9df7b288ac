/*
 * A light source that drifts at a constant velocity read from the config keys "x" and "y" (both
 * default 0), with its type set to 1.
 */
package com.solvelix.alphablitz;

class VelocityMotion extends LightSource {

    float velocityX;
    float velocityY;

    VelocityMotion() {
        super();
        this.velocityX = 0.0F;
        this.velocityY = 0.0F;
    }

    public final VelocityMotion loadFrom(DataMap config) {
        super.self();
        this.velocityX = config.getFloat("x", 0.0F);
        this.velocityY = config.getFloat("y", 0.0F);
        this.type = 1;
        return this;
    }

    @Override
    public final void move(float deltaTime, float scale1, float scale2) {
        // Each axis has its own scale: velocityX 30, deltaTime 0.5 and scale1 2 move the light 30
        // units along x.
        this.posX = this.posX + this.velocityX * deltaTime * scale1;
        this.posY = this.posY + this.velocityY * deltaTime * scale2;
    }
}
