/*
 * A MonkeyException subclass that carries one string, empty by default. setText returns the same
 * object.
 */
package com.solvelix.alphablitz;

class TextHolder extends MonkeyException {

    TextHolder() {
        text = "";
    }

    public final TextHolder setText(String s) {
        text = s;
        return this;
    }

    String text;
}
