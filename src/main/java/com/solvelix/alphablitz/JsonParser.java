/*
 * Parses by recursive descent over one shared cursor: parse resets text, pos and failed, then
 * readValue looks at the next non-space character and hands off to readObject, readArray,
 * readString or readNumber, which call readValue again for nested values. Any reader that meets
 * bad input calls fail, which sets the shared failed flag. Each caller checks failed right after a
 * nested read and returns null, so the whole descent unwinds. parse then rejects leftover text,
 * and toObjectList reads the stored value.
 */
package com.solvelix.alphablitz;

/**
 * Reads JSON text into the JsonValue tree: objects become DataMap, arrays JsonArray, strings
 * JsonString2, numbers JsonString (kept as their text), true/false JsonBoolean and null the shared
 * JsonNull. Malformed text, or text left over after the value, gives no value.
 */
class JsonParser {
    String text = "";
    int pos = 0;
    /**
     * Once set, this stays true until the next parse, so callers can check it after any nested
     * read.
     */
    boolean failed = false;
    JsonValue value = null;

    /**
     * Parses the whole text; value is null when it is not one well-formed JSON value.
     */
    public final JsonParser parse(String text) {
        this.text = text;
        this.pos = 0;
        this.failed = false;
        this.value = this.readValue();
        // Trailing text is an error: for "1 2", readValue stops at index 1, skipSpace moves to 2,
        // and 2 < 3 sets failed.
        this.skipSpace();
        if (this.pos < this.text.length()) {
            this.failed = true;
        }
        if (this.failed) {
            this.value = null;
        }
        return this;
    }

    /**
     * The elements of the parsed array, or an empty list when the text was not an array.
     */
    public final ObjectList toObjectList() {
        JsonArray array = this.value != null ? this.value.asArray() : null;
        // A failed parse or a non-array value gives a new empty list on each call.
        return array != null ? array.values : new ObjectList().self();
    }

    final void skipSpace() {
        // Every character at or below the space code counts as whitespace, including all control
        // characters.
        while (this.pos < this.text.length() && this.text.charAt(this.pos) <= ' ') {
            this.pos++;
        }
    }

    final JsonValue fail() {
        this.failed = true;
        return null;
    }

    /**
     * Consumes word when the text continues with it.
     */
    final boolean skipWord(String word) {
        // Matches a prefix only; the separator checks in the callers reject text that follows the
        // word.
        if (this.text.startsWith(word, this.pos)) {
            this.pos += word.length();
            return true;
        }
        return false;
    }

    final JsonValue readValue() {
        this.skipSpace();
        if (this.pos >= this.text.length()) {
            return this.fail();
        }
        char c = this.text.charAt(this.pos);
        if (c == '{') {
            return this.readObject();
        } else if (c == '[') {
            return this.readArray();
        } else if (c == '"') {
            String s = this.readString();
            // readString returns "" on failure, so the flag and not the string shows whether the
            // read worked.
            return this.failed ? null : new JsonString2().withValue(s);
        } else if (c == '-' || (c >= '0' && c <= '9')) {
            return this.readNumber();
        } else if (this.skipWord("true")) {
            return new JsonBoolean().withValue(true);
        } else if (this.skipWord("false")) {
            return new JsonBoolean().withValue(false);
        } else if (this.skipWord("null")) {
            return JsonNull.getNull();
        }
        return this.fail();
    }

    final JsonValue readObject() {
        DataMap map = new DataMap().init();
        // readValue only calls this on '{', so the opening brace is skipped without a check.
        this.pos++;
        this.skipSpace();
        if (this.skipWord("}")) {
            return map;
        }
        while (true) {
            this.skipSpace();
            // Keys must be quoted strings; a bare word or the end of the text fails.
            if (this.pos >= this.text.length() || this.text.charAt(this.pos) != '"') {
                return this.fail();
            }
            String key = this.readString();
            this.skipSpace();
            if (this.failed || !this.skipWord(":")) {
                return this.fail();
            }
            JsonValue item = this.readValue();
            if (this.failed) {
                return null;
            }
            map.put(key, item);
            this.skipSpace();
            if (this.skipWord("}")) {
                return map;
            }
            // After a comma the loop needs another key, so a trailing comma as in {"a":1,} fails
            // on the '}'.
            if (!this.skipWord(",")) {
                return this.fail();
            }
        }
    }

    final JsonValue readArray() {
        JsonArray array = new JsonArray().initEmpty();
        this.pos++;
        this.skipSpace();
        if (this.skipWord("]")) {
            return array;
        }
        while (true) {
            JsonValue item = this.readValue();
            if (this.failed) {
                return null;
            }
            array.add(item);
            this.skipSpace();
            if (this.skipWord("]")) {
                return array;
            }
            // For "[1,]", readValue after the comma sees ']' and fails.
            if (!this.skipWord(",")) {
                return this.fail();
            }
        }
    }

    /**
     * Reads a quoted string at pos, decoding its escapes.
     */
    final String readString() {
        StringBuilder out = new StringBuilder();
        this.pos++;
        while (this.pos < this.text.length()) {
            char c = this.text.charAt(this.pos++);
            if (c == '"') {
                return out.toString();
            }
            if (c != '\\') {
                out.append(c);
                continue;
            }
            // A backslash as the last character leaves no escape to read and ends in failure.
            if (this.pos >= this.text.length()) {
                break;
            }
            char e = this.text.charAt(this.pos++);
            if (e == 'n') {
                out.append('\n');
            } else if (e == 't') {
                out.append('\t');
            } else if (e == 'r') {
                out.append('\r');
            } else if (e == 'b') {
                out.append('\b');
            } else if (e == 'f') {
                out.append('\f');
            } else if (e == 'u') {
                if (this.pos + 4 > this.text.length()) {
                    break;
                }
                try {
                    out.append((char) Integer.parseInt(this.text.substring(this.pos, this.pos + 4), 16));
                } catch (NumberFormatException ex) {
                    break;
                }
                this.pos += 4;
            } else {
                // Any other escaped character, such as a quote or backslash, is kept as it is.
                out.append(e);
            }
        }
        // Reached only when the closing quote never comes or an escape is cut short.
        this.failed = true;
        return "";
    }

    final JsonValue readNumber() {
        int start = this.pos;
        this.pos++;
        // The scan accepts any run of these characters, and Double.parseDouble then judges the
        // whole run, so "1-2" is read fully and then rejected.
        while (this.pos < this.text.length() && "0123456789.eE+-".indexOf(this.text.charAt(this.pos)) >= 0) {
            this.pos++;
        }
        String number = this.text.substring(start, this.pos);
        try {
            Double.parseDouble(number);
        } catch (NumberFormatException ex) {
            return this.fail();
        }
        // The number's text is kept unchanged, so "1.50" stays "1.50".
        return new JsonString().withValue(number);
    }
}
