/*
 * Resets the DoubleLink to a one-node ring whose prev and next point at itself.
 */
package com.solvelix.alphablitz;

class ResettableNode extends DoubleLink
{
    public final ResettableNode reset()
    {
        super.self();
        prev = this;
        next = this;
        return this;
    }
}
