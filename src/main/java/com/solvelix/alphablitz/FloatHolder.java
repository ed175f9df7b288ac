/*
 * Wraps one float, starting at 0, with a getter and a decimal string form.
 */
package com.solvelix.alphablitz;

class FloatHolder {

    FloatHolder() {
        value = 0.0F;
    }

    public final String asString() {
        return String.valueOf(value);
    }

    public final float getValue() {
        return value;
    }

    float value;
}
