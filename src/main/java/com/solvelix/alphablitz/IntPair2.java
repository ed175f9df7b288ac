/*
 * A pair of ints, both starting at 0. set assigns both and returns the same object.
 */
package com.solvelix.alphablitz;

class IntPair2 {

    IntPair2() {
        first = 0;
        second = 0;
    }

    public final IntPair2 set(int i, int j) {
        first = i;
        second = j;
        return this;
    }

    int first;
    int second;
}
