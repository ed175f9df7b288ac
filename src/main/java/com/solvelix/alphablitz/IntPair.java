/*
 * Holds two integers, both starting at zero; reset returns the instance unchanged.
 */
package com.solvelix.alphablitz;

class IntPair
{
    int first = 0;
    int second = 0;

    public final IntPair reset() {
        return this;
    }
}
