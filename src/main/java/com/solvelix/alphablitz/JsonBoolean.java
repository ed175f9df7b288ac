/*
 * JSON boolean. of returns the shared TRUE or FALSE instance, so those statics must be set first,
 * and toJsonString writes the literal true or false.
 */
package com.solvelix.alphablitz;

class JsonBoolean extends JsonValue {
    static JsonBoolean TRUE;
    static JsonBoolean FALSE;

    boolean value = false;

    public final JsonBoolean withValue(boolean value) {
        super.markDirty();
        this.value = value;
        return this;
    }

    public static JsonBoolean of(boolean value) {
        return value ? TRUE : FALSE;
    }

    @Override
    public final boolean asBoolean() {
        return this.value;
    }

    @Override
    public final String toJsonString() {
        return this.value ? "true" : "false";
    }
}
