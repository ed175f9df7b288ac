/*
 * Pairs an int key with a string. LocalizedTextSet applies TextRegistry lines of this type to
 * fonts as glyph key and value.
 */
package com.solvelix.alphablitz;

class KeyedString {

    KeyedString() {
        key = 0;
        value = "";
    }

    public final KeyedString set(int i, String s) {
        key = i;
        value = s;
        return this;
    }

    int key;
    String value;
}
