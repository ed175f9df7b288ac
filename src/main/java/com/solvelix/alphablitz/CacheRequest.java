/*
 * Plain holder that pairs a cached resource with a texture and a failure listener, all null at
 * first.
 */
package com.solvelix.alphablitz;

class CacheRequest
{
    CachedResource resource;
    AsyncLoader texture;
    FailureCallback listener;
    
    CacheRequest()
    {
        this.resource = null;
        this.texture = null;
        this.listener = null;
    }
}
