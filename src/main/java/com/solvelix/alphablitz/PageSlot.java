/*
 * Pairs a template type code with that type's running index; both start at zero, and init returns
 * the same object.
 */
package com.solvelix.alphablitz;

class PageSlot
{
    int type;
    int index;

    // Constructor
    PageSlot()
    {
        this.type = 0;
        this.index = 0;
    }

    // Initialize
    public final PageSlot init()
    {
        return this;
    }
}
