package com.solvelix.alphablitz;

/**
 * JSON string value: written quoted and escaped, unlike JsonString, which holds number text.
 */
class JsonString2 extends JsonValue {
    /** The shared empty string value that Bootstrap.resetStatics sets. */
    static JsonString2 empty;
    String value = "";

    public final JsonString2 withValue(String value) {
        super.markDirty();
        this.value = value;
        return this;
    }

    @Override
    public final String asString() {
        return this.value;
    }

    @Override
    public final int asInt() {
        return FormatUtil.parseIntPrefix(this.value);
    }

    @Override
    public final float asFloat() {
        try {
            return Float.parseFloat(this.value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    @Override
    public final boolean asBoolean() {
        return this.value.toLowerCase().compareTo("true") == 0;
    }

    @Override
    public final String toJsonString() {
        return JsonString2.quote(this.value);
    }

    /**
     * text as a JSON string literal: in quotes, with quote, backslash and control characters
     * escaped.
     */
    public static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c == '\n') {
                out.append("\\n");
            } else if (c == '\r') {
                out.append("\\r");
            } else if (c == '\t') {
                out.append("\\t");
            } else if (c < ' ') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
