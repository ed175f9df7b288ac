package com.solvelix.alphablitz;

/**
 * One keyed event of an animation: its declaration and the values this key gives it.
 */
class AnimationEvent {
    EventData data = null;
    int intValue = 0;
    float floatValue = 0.0f;
    String stringValue = "";

    /**
     * Takes the declared values; the caller may then override them.
     */
    public final AnimationEvent init(EventData data) {
        if (data == null) {
            throw new SkeletonException().withMessage("data cannot be null.");
        }
        this.data = data;
        intValue = data.intValue;
        floatValue = data.floatValue;
        stringValue = data.stringValue;
        return this;
    }
}
