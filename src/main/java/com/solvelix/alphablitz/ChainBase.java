/*
 * Exception subclass that adds only self(), which returns the same instance for chained calls.
 */
package com.solvelix.alphablitz;

class ChainBase extends MonkeyException {
    public final ChainBase self() {
        return this;
    }
}
