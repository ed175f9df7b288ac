/*
 * Record of a queued load, holding the resource, the target texture and the callback, filled by
 * one chained set call as ResourceManager.queueLoad does.
 */
package com.solvelix.alphablitz;

class LoadRequest
{
    CachedResource resource;
    SpriteFrames texture;
    Launcher callback;
    
    LoadRequest()
    {
        this.resource = null;
        this.texture = null;
        this.callback = null;
    }
    
    public final LoadRequest set(CachedResource resource, SpriteFrames texture, Launcher callback) {
        this.resource = resource;
        this.texture = texture;
        this.callback = callback;
        return this;
    }
}
