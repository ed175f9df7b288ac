package com.solvelix.alphablitz;

/**
 * JSON object: a map from key to JsonValue kept in a tree of GeNode. Keys are ordered so that
 * walking GeNode.next from the last node gives them in ascending order; toJsonString writes them
 * that way. The typed getters give their default when the key is absent or holds null.
 */
class DataMap extends JsonValue {
    GeNode root = null;

    public final DataMap init() {
        super.markDirty();
        this.root = null;
        return this;
    }

    public final DataMap create() {
        return this.init();
    }

    /**
     * A new map read from JSON text; null when the text is empty, malformed or not an object.
     */
    public final DataMap parse(String text) {
        if (text.length() == 0) {
            return null;
        }
        JsonValue value = new JsonParser().parse(text).value;
        return value != null ? value.asObject() : null;
    }

    /**
     * Fills this map from JSON text; it stays empty when the text is not a JSON object.
     */
    public final DataMap initFromString(String text) {
        this.init();
        DataMap parsed = this.parse(text);
        if (parsed != null) {
            this.root = parsed.root;
        }
        return this;
    }

    final GeNode findNode(String key) {
        GeNode node = this.root;
        while (node != null) {
            int cmp = key.compareTo(node.name);
            if (cmp == 0) {
                return node;
            }
            node = cmp > 0 ? node.left : node.right;
        }
        return null;
    }

    /**
     * Node of the smallest key, where the ascending walk starts.
     */
    final GeNode lastNode() {
        GeNode node = this.root;
        while (node != null && node.right != null) {
            node = node.right;
        }
        return node;
    }

    /**
     * Sets key to value, replacing any value it had.
     */
    public final int put(String key, JsonValue value) {
        GeNode parent = null;
        GeNode node = this.root;
        int cmp = 0;
        while (node != null) {
            cmp = key.compareTo(node.name);
            if (cmp == 0) {
                node.value = value;
                return 0;
            }
            parent = node;
            node = cmp > 0 ? node.left : node.right;
        }
        GeNode added = new GeNode().init(key, value, 0, parent);
        if (parent == null) {
            this.root = added;
        } else if (cmp > 0) {
            parent.left = added;
        } else {
            parent.right = added;
        }
        return 0;
    }

    public final int put(String key, String value) {
        return this.put(key, new JsonString2().withValue(value));
    }

    public final int put(String key, int value) {
        return this.put(key, new JsonString().withValue(String.valueOf(value)));
    }

    public final int put(String key, float value) {
        return this.put(key, new JsonString().withValue(String.valueOf(value)));
    }

    public final int put(String key, boolean value) {
        return this.put(key, new JsonBoolean().withValue(value));
    }

    /**
     * The value under key, or null when absent.
     */
    public final JsonValue get(String key) {
        GeNode node = this.findNode(key);
        return node != null ? node.value : null;
    }

    public final boolean has(String key) {
        return this.findNode(key) != null;
    }

    public final int size() {
        return this.root != null ? this.root.countNodes(0) : 0;
    }

    /**
     * The value under key when it is present and not null, else null.
     */
    final JsonValue getSet(String key) {
        JsonValue value = this.get(key);
        return value instanceof JsonNull ? null : value;
    }

    public final int getInt(String key, int defaultValue) {
        JsonValue value = this.getSet(key);
        return value != null ? value.asInt() : defaultValue;
    }

    public final float getFloat(String key, float defaultValue) {
        JsonValue value = this.getSet(key);
        return value != null ? value.asFloat() : defaultValue;
    }

    public final String getString(String key, String defaultValue) {
        JsonValue value = this.getSet(key);
        return value != null ? value.asString() : defaultValue;
    }

    public final boolean getBool(String key, boolean defaultValue) {
        JsonValue value = this.getSet(key);
        return value != null ? value.asBoolean() : defaultValue;
    }

    /**
     * The object under key, or null when absent or not an object.
     */
    public final DataMap getObject(String key) {
        JsonValue value = this.get(key);
        return value != null ? value.asObject() : null;
    }

    /**
     * The array under key, or null when absent or not an array.
     */
    public final JsonArray getArray(String key) {
        JsonValue value = this.get(key);
        return value != null ? value.asArray() : null;
    }

    public final JsonArray getList(String key) {
        return this.getArray(key);
    }

    /**
     * Same as put.
     */
    public final int putInt(String key, int value) {
        return this.put(key, value);
    }

    /**
     * Same as put.
     */
    public final int putString(String key, String value) {
        return this.put(key, value);
    }

    public final int putObject(String key, DataMap value) {
        return this.put(key, value);
    }

    public final int putList(String key, JsonArray value) {
        return this.put(key, value);
    }

    /**
     * Same as getInt.
     */
    public final int optInt(String key, int defaultValue) {
        return this.getInt(key, defaultValue);
    }

    /**
     * Same as getInt.
     */
    public final int readInt(String key, int defaultValue) {
        return this.getInt(key, defaultValue);
    }

    /**
     * Same as getFloat.
     */
    public final float readFloat(String key, float defaultValue) {
        return this.getFloat(key, defaultValue);
    }

    /**
     * Same as getString.
     */
    public final String optString(String key, String defaultValue) {
        return this.getString(key, defaultValue);
    }

    /**
     * Same as getString.
     */
    public final String readString(String key, String defaultValue) {
        return this.getString(key, defaultValue);
    }

    /**
     * Same as getBool.
     */
    public final boolean getBoolean(String key, boolean defaultValue) {
        return this.getBool(key, defaultValue);
    }

    /**
     * Same as getObject.
     */
    public final DataMap getMap(String key) {
        return this.getObject(key);
    }

    /**
     * Same as put.
     */
    public final int putValue(String key, JsonValue value) {
        return this.put(key, value);
    }

    /**
     * Same as put.
     */
    public final int putBool(String key, boolean value) {
        return this.put(key, value);
    }

    /**
     * Same as putObject.
     */
    public final int putMap(String key, DataMap value) {
        return this.put(key, value);
    }

    /**
     * Same as putList.
     */
    public final int putArray(String key, JsonArray value) {
        return this.put(key, value);
    }

    /**
     * Same as toJsonString.
     */
    public final String toJson() {
        return this.toJsonString();
    }

    /**
     * Same as toJsonString.
     */
    public final String encode() {
        return this.toJsonString();
    }

    @Override
    public final DataMap asObject() {
        return this;
    }

    @Override
    public final void writeTo(TextFormatter stream) {
        stream.append("{");
        GeNodeStack nodes = new GeNodeStack().setHead(this.lastNode());
        boolean wrote = false;
        while (nodes.hasNext()) {
            GeNode node = nodes.pop();
            if (wrote) {
                stream.append(",");
            }
            stream.append(JsonString2.quote(node.name) + ":");
            if (node.value != null) {
                node.value.writeTo(stream);
            } else {
                stream.append("null");
            }
            wrote = true;
        }
        stream.append("}");
    }
}
