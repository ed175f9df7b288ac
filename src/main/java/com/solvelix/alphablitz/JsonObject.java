package com.solvelix.alphablitz;

/**
 * Object entity (type 1) of the entity JSON tree: a map from key to Entity kept in a tree of
 * LyNode, ordered like DataMap so that walking LyNode.next from the last node gives the keys in
 * ascending order.
 */
class JsonObject extends Entity {
    LyNode root = null;

    public final JsonObject init() {
        super.initEntity();
        this.type = 1;
        this.root = null;
        return this;
    }

    /**
     * The entity under key, or null when absent.
     */
    public final Entity get(String key) {
        LyNode node = this.root;
        while (node != null) {
            int cmp = key.compareTo(node.name);
            if (cmp == 0) {
                return node.value;
            }
            node = cmp > 0 ? node.left : node.right;
        }
        return null;
    }

    /**
     * The entity under key when it is present and not null, else null.
     */
    final Entity getSet(String key) {
        Entity value = this.get(key);
        return value != null && value.type != 0 ? value : null;
    }

    public final String getString(String key, String defaultValue) {
        Entity value = this.getSet(key);
        return value != null ? value.asString() : defaultValue;
    }

    public final float getFloat(String key, float defaultValue) {
        Entity value = this.getSet(key);
        return value != null ? value.asFloat() : defaultValue;
    }

    /**
     * The number under key cut to an int.
     */
    public final int getInt(String key, int defaultValue) {
        Entity value = this.getSet(key);
        return value != null ? (int) value.asFloat() : defaultValue;
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        Entity value = this.getSet(key);
        return value != null ? value.asBoolean() : defaultValue;
    }

    /**
     * Sets key to value, replacing any value it had.
     */
    public final int put(String key, Entity value) {
        LyNode parent = null;
        LyNode node = this.root;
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
        LyNode added = new LyNode().init(key, value, 0, parent);
        if (parent == null) {
            this.root = added;
        } else if (cmp > 0) {
            parent.left = added;
        } else {
            parent.right = added;
        }
        return 0;
    }

    /**
     * Node of the smallest key, where the ascending walk starts.
     */
    final LyNode lastNode() {
        LyNode node = this.root;
        while (node != null && node.right != null) {
            node = node.right;
        }
        return node;
    }

    /**
     * The keys, for iterator().
     */
    public final JsonObjectKeys keys() {
        return new JsonObjectKeys().setObject(this);
    }

    @Override
    public String toJson() {
        StringBuilder out = new StringBuilder("{");
        LyNodeStack nodes = new LyNodeStack().setHead(this.lastNode());
        while (nodes.hasNext()) {
            LyNode node = nodes.pop();
            if (out.length() > 1) {
                out.append(",");
            }
            out.append(JsonString2.quote(node.name)).append(":");
            out.append(node.value != null ? node.value.toJson() : "null");
        }
        return out.append("}").toString();
    }
}
