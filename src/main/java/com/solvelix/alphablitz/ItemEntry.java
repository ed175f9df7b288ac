package com.solvelix.alphablitz;

/**
 * An attachment point of an image set (an ItemDef, so ItemGroup lists it): the slot id it serves, its name, whether it is active and
 * its position in the image.
 */
class ItemEntry extends ItemDef {
    int slotId = 0;
    boolean active = false;
    float x = 0.0f;
    float y = 0.0f;

    public final int getSlotId() {
        return slotId;
    }

    public final boolean isActive() {
        return active;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }
}
