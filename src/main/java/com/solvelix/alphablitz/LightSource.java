package com.solvelix.alphablitz;

abstract class LightSource {
    LightSource() {
        type = 0;
        enabled = true;
        posX = 0.0F;
        posY = 0.0F;
        lightZ = 0.0F;
        velX = 0.0F;
        velY = 0.0F;
        spotZ = 0.0F;
    }

    public final LightSource self() {
        return this;
    }

    /**
     * Picks the subclass from "type": constant, point or angular. Any other or missing type gives
     * null, and dm must not be null.
     */
    public static LightSource parse(DataMap dm) {
        String type = dm.getString("type", "");
        if(type.compareTo("constant") == 0) return (new VelocityMotion()).loadFrom(dm);
        if(type.compareTo("point") == 0) return (new AttractorBody()).parseConfig(dm);
        if(type.compareTo("angular") == 0) return (new RotationTransform()).load(dm);
        return null;
    }

    /**
     * Acts on the particle state held in posX, posY, velX and velY over f seconds; f1 and f2 scale
     * the x and y effect.
     */
    public abstract void move(float f, float f1, float f2);

    int type;
    boolean enabled;
    float posX;
    float posY;
    float lightZ;
    float velX;
    float velY;
    float spotZ;
    // Point the attractor pulls towards and the point the angular force aims away from, in the
    // particles' space; both stay at the emitter's origin unless set.
    float centerX = 0.0F;
    float centerY = 0.0F;
    float prevX = 0.0F;
    float prevY = 0.0F;
}
