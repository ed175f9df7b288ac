package com.solvelix.alphablitz;

/**
 * Key view of a JsonObject (JsonObject.keys()).
 */
class JsonObjectKeys {
    JsonObject object = null;

    public final JsonObjectKeys setObject(JsonObject object) {
        this.object = object;
        return this;
    }

    /**
     * Walks the keys in ascending order.
     */
    public final JsonKeyIterator iterator() {
        return new JsonKeyIterator().init(this.object.lastNode());
    }
}
