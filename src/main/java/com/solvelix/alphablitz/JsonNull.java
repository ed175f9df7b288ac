/*
 * JSON null. getNull returns the shared INSTANCE, and toJsonString always writes the literal null.
 */
package com.solvelix.alphablitz;

class JsonNull extends JsonValue {
    static JsonNull INSTANCE;

    public final JsonNull initNull() {
        super.markDirty();
        return this;
    }

    public static JsonNull getNull() {
        return INSTANCE;
    }

    @Override
    public final String toJsonString() {
        return "null";
    }
}
