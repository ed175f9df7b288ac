/*
 * A single typed event parameter: each setter records the key, the value and a type tag, and
 * toValue turns the stored value into a JSON value chosen by that tag.
 */
package com.solvelix.alphablitz;

class EventParam {
    /**
     * Type tag: 0 int, 1 boolean, 2 string, 3 object, as written by the setters; it selects the
     * branch taken in toValue.
     */
    int type = 0;
    String key = "";
    int intValue = 0;
    boolean boolValue = false;
    String stringValue = "";
    DataMap objectValue = null;
    JsonArray arrayValue = null;

    public final EventParam setInt(String key, int value) {
        this.key = key;
        this.intValue = value;
        this.type = 0;
        return this;
    }

    public final EventParam setBoolean(String key, boolean value) {
        this.key = key;
        this.boolValue = value;
        this.type = 1;
        return this;
    }

    public final EventParam setString(String key, String value) {
        this.key = key;
        this.stringValue = value;
        this.type = 2;
        return this;
    }

    public final EventParam setObject(String key, DataMap value) {
        this.key = key;
        this.objectValue = value;
        this.type = 3;
        return this;
    }

    public final String getKey() {
        return this.key;
    }

    public final JsonValue toValue() {
        JsonValue result = null;
        // Integers are emitted as JSON strings, so the value 42 is sent as the text 42 rather than
        // as a number.
        if (this.type == 0) {
            result = new JsonString().withValue(String.valueOf(this.intValue));
        } else if (this.type == 1) {
            result = new JsonBoolean().withValue(this.boolValue);
        } else if (this.type == 2) {
            result = new JsonString2().withValue(this.stringValue);
        } else if (this.type == 3) {
            // The object is turned into JSON text and then parsed into a new DataMap.
            result = new DataMap().parse(this.objectValue.toJsonString());
        } else if (this.type == 4) {
            result = new JsonArray().initFromString(this.arrayValue.toJsonString());
        }
        return result;
    }
}
