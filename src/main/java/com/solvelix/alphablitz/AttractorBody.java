/*
 * Pulls a LightSource back toward its center point. parseConfig reads the pull strength from key
 * "a" and sets type 2, and each move call adds a velocity change aimed at the center.
 */
package com.solvelix.alphablitz;

class AttractorBody extends LightSource {
   float attraction;

   AttractorBody() {
      super();
      this.attraction = 0.0f;
   }

   public final AttractorBody parseConfig(DataMap map) {
      super.self();
      this.attraction = map.getFloat("a", 0.0f);
      this.type = 2;
      return this;
   }

   @Override
   public final void move(float timeStep, float forceX, float forceY) {
      // At the exact center the step is skipped, so distance is never zero below. dx/distance is a
      // unit vector, so the pull does not depend on distance. For example, offset (3,4) with
      // attraction 10 gives distance 5 and factor 2, and velX changes by -6·forceX·timeStep.
      if (this.posX != this.centerX || this.posY != this.centerY) {
         float dx = this.posX - this.centerX;
         float dy = this.posY - this.centerY;
         float distance = (float)Math.sqrt(dx * dx + dy * dy);
         float forceStrength = this.attraction / distance;
         this.velX += -dx * forceStrength * forceX * timeStep;
         this.velY += -dy * forceStrength * forceY * timeStep;
      }
   }
}
