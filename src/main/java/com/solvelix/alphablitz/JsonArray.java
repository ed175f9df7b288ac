/*
 * JSON array backed by an ObjectList of JsonValue elements, where a null element stands for JSON
 * null. Readers go through get, which checks the index; the opt variants check it first and return
 * a default instead. writeTo serialises the elements in order by delegating to each element.
 */
package com.solvelix.alphablitz;

class JsonArray extends JsonValue {
    ObjectList values = null;

    public final JsonArray initEmpty() {
        super.markDirty();
        this.values = new ObjectList().self();
        return this;
    }

    public final JsonArray initFromString(String text) {
        super.markDirty();
        // An empty string yields an empty list without running the parser.
        if (text.length() != 0) {
            this.values = new JsonParser().parse(text).toObjectList();
        } else {
            this.values = new ObjectList().self();
        }
        return this;
    }

    public final JsonArray setValues(ObjectList values) {
        super.markDirty();
        // Keeps the given list itself, so later changes made to it are visible here.
        this.values = values;
        return this;
    }

    public final int size() {
        return this.values.size();
    }

    public final JsonValue get(int index) {
        // Out-of-range indexes raise through Faults, and stored nulls come back as the shared
        // JsonNull.
        if (index < 0 || index >= this.values.size()) {
            Faults.raise();
        }
        JsonValue result = (JsonValue) this.values.get(index);
        return result == null ? JsonNull.getNull() : result;
    }

    public final String getString(int index, String defaultString) {
        // An out-of-range index raises in get rather than returning defaultString; the default is
        // used only if get returns null.
        JsonValue r = get(index);
        return r != null ? r.asString() : defaultString;
    }

    public final int getInt(int index, int defaultInt) {
        JsonValue r = get(index);
        return r != null ? r.asInt() : defaultInt;
    }

    public final String optString(int index, String defaultString) {
        if (index < 0 || index >= this.values.size()) {
            return defaultString;
        }
        JsonValue r = get(index);
        return r != null ? r.asString() : defaultString;
    }

    public final int optInt(int index, int defaultInt) {
        if (index < 0 || index >= this.values.size()) {
            return defaultInt;
        }
        JsonValue r = get(index);
        return r != null ? r.asInt() : defaultInt;
    }

    public final DataMap getObject(int index) {
        JsonValue r = get(index);
        if (r != null) {
            return r.asObject();
        }
        return null;
    }

    public final JsonArray getArray(int index) {
        JsonValue r = get(index);
        if (r != null) {
            return r.asArray();
        }
        return null;
    }

    public final int add(JsonValue value) {
        this.values.add(value);
        return 0;
    }

    public final int addInt(int i) {
        // Integers are stored as a JsonString holding decimal text, which toJsonString writes
        // unquoted.
        JsonString elem = new JsonString().withValue(String.valueOf(i));
        this.values.add(elem);
        return 0;
    }

    public final int addString(String s) {
        JsonString2 elem = new JsonString2().withValue(s);
        this.values.add(elem);
        return 0;
    }

    @Override
    public final void writeTo(TextFormatter stream) {
        boolean wrote = false;
        stream.append("[");
        int count = this.values.size();
        for (int i = 0; i < count; i++) {
            JsonValue v = (JsonValue) this.values.get(i);
            // A comma goes before every element but the first, and null elements print as null:
            // [1, null] writes "[1,null]".
            if (wrote) {
                stream.append(",");
            }
            if (v != null) {
                v.writeTo(stream);
            } else {
                stream.append("null");
            }
            wrote = true;
        }
        stream.append("]");
    }

    @Override
    public final JsonArray asArray() {
        return this;
    }
}
