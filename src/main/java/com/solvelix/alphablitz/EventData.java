package com.solvelix.alphablitz;

/**
 * An event declared in the skeleton's "events" section, with its default int, float and string.
 */
class EventData {
    String name = "";
    int intValue = 0;
    float floatValue = 0.0f;
    String stringValue = "";

    /**
     * An empty name throws.
     */
    public final EventData init(String name) {
        if (name.length() == 0) {
            throw new SkeletonException().withMessage("name cannot be empty.");
        }
        this.name = name;
        return this;
    }

    public final int getInt() {
        return intValue;
    }

    public final float getFloat() {
        return floatValue;
    }

    public final String getString() {
        return stringValue;
    }
}
