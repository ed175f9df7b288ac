/*
 * Holds one deferred attach request as plain fields; init copies all ten arguments and returns the
 * same object, so a request can be built and stored in one expression.
 */
package com.solvelix.alphablitz;

/**
 * An attachActor request made before the skeleton existed, kept to be replayed.
 */
class PendingAttachment {
    Sprite actor = null;
    String name = "";
    String slotName = "";
    float x = 0.0f;
    float y = 0.0f;
    /**
     * The scale fields start at 0, not 1, until init sets them.
     */
    float scaleX = 0.0f;
    float scaleY = 0.0f;
    float rotation = 0.0f;
    boolean visible = false;
    boolean active = false;

    public final PendingAttachment init(Sprite actor, String name, String slotName, float x, float y, float scaleX, float scaleY, float rotation, boolean visible, boolean active) {
        this.actor = actor;
        this.name = name;
        this.slotName = slotName;
        this.x = x;
        this.y = y;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;
        this.visible = visible;
        this.active = active;
        return this;
    }
}
