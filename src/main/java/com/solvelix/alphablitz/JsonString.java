/*
 * JSON scalar held as raw text, which toJsonString writes without quotes. valueOf reuses the
 * shared ZERO for "0".
 */
package com.solvelix.alphablitz;

class JsonString extends JsonValue {
    static JsonString ZERO;

    String value = "";

    public final JsonString withValue(String value) {
        super.markDirty();
        this.value = value;
        return this;
    }

    public static JsonString valueOf(String value) {
        return value.compareTo("0") != 0 ? new JsonString().withValue(value) : ZERO;
    }

    @Override
    public final int asInt() {
        return FormatUtil.parseIntPrefix(this.value);
    }

    @Override
    public final float asFloat() {
        return Float.parseFloat(this.value.trim());
    }

    @Override
    public final String asString() {
        return this.value;
    }

    @Override
    public final String toJsonString() {
        return this.value;
    }

    /**
     * True for "true" in any letter case, or for text that parses as a nonzero integer after
     * trimming. For example, "2" gives true, while "0" and "yes" give false.
     */
    @Override
    public final boolean asBoolean() {
        if (this.value.toLowerCase().compareTo("true") == 0) {
            return true;
        }
        try {
            return this.value.length() != 0 && Integer.parseInt(this.value.trim()) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
