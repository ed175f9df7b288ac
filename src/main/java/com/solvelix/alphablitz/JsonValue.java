package com.solvelix.alphablitz;

/**
 * Base of the JSON value tree (JsonArray, DataMap, JsonString, JsonString2, JsonBoolean, JsonNull).
 * A conversion that does not fit the value's kind gives 0, "", false or null.
 */
class JsonValue {

    /**
     * Init hook that every value's init method calls first.
     */
    public final int markDirty() {
        return 0;
    }

    public String asString() {
        return "";
    }

    public int asInt() {
        return 0;
    }

    public float asFloat() {
        return 0.0f;
    }

    public boolean asBoolean() {
        return false;
    }

    /**
     * The value as an object, or null when it is not one.
     */
    public DataMap asObject() {
        return null;
    }

    /**
     * The value as an array, or null when it is not one.
     */
    public JsonArray asArray() {
        return null;
    }

    /**
     * Appends the JSON text of this value to the stream.
     */
    public void writeTo(TextFormatter stream) {
        stream.append(this.toJsonString());
    }

    /**
     * The JSON text of this value.
     */
    public String toJsonString() {
        TextFormatter stream = new TextFormatter().self();
        this.writeTo(stream);
        return stream.formatText("");
    }
}
