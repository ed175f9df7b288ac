/*
 * Supplies constant zero values for int and float callers.
 */
package com.solvelix.alphablitz;

class Constants {

    public static int zeroInt() {
        return 0;
    }

    public static float zeroFloat() {
        return 0.0f;
    }
}
