/*
 * Decrements count on each release; CachedResource.finishLoad releases its queued counters.
 */
package com.solvelix.alphablitz;

class RefCounter
{
    int count;
    
    public final int release(CachedResource resource)
    {
        --this.count;
        if (0 >= this.count) {
        }
        return 0;
    }
}
