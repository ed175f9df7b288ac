/*
 * Abstract base whose only method, self, returns the receiver unchanged.
 */
package com.solvelix.alphablitz;

abstract class Base
{
    public final Base self()
    {
        return this;
    }
}
