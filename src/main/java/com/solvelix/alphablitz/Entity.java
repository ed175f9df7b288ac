package com.solvelix.alphablitz;

/**
 * Node of the entity JSON tree that EntityParser builds for skeleton files: JsonObject (type 1),
 * JsonArray2 (type 2), JsonBoolean2 (type 6), and this class itself for a string (type 3), a
 * number (type 4, kept as its text) or null (type 0).
 */
class Entity {
    int type = 0;
    String text = "";

    public final Entity initEntity() {
        this.type = 0;
        this.text = "";
        return this;
    }

    /**
     * A string (type 3) or number (type 4) entity holding text.
     */
    public final Entity initText(int type, String text) {
        this.initEntity();
        this.type = type;
        this.text = text;
        return this;
    }

    /**
     * The text of a string or number; "" for other entities.
     */
    public String asString() {
        return this.text;
    }

    /**
     * The number a string or number holds; 0 when it holds none.
     */
    public float asFloat() {
        try {
            return this.text.length() != 0 ? Float.parseFloat(this.text.trim()) : 0.0f;
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    public boolean asBoolean() {
        return this.text.compareTo("true") == 0;
    }

    /**
     * The JSON text of this entity.
     */
    public String toJson() {
        if (this.type == 3) {
            return JsonString2.quote(this.text);
        }
        return this.type == 4 ? this.text : "null";
    }
}
