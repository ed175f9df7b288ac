package com.solvelix.alphablitz;

abstract class LightSource {
    LightSource() {
        kind = 0;
        enabled = true;
        lightX = 0.0F;
        lightY = 0.0F;
        lightZ = 0.0F;
        spotX = 0.0F;
        spotY = 0.0F;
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

    public abstract void move(float f, float f1, float f2);

    int kind;
    boolean enabled;
    float lightX;
    float lightY;
    float lightZ;
    float spotX;
    float spotY;
    float spotZ;
}
