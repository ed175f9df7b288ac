/*
 * Loads a GlTexture from a path through a GraphicsDevice. A subclass sets fileQuery and path after
 * start2, and work stores the load outcome in succeeded for the completion step to check.
 */
package com.solvelix.alphablitz;

class LoadTask extends PassThroughText
{
    GraphicsDevice fileQuery;
    String path;
    GlTexture result;
    boolean succeeded;
    
    LoadTask()
    {
        this.fileQuery = null;
        this.path = "";
        this.result = null;
        this.succeeded = false;
    }
    
    public final LoadTask start2() {
        super.self();
        return this;
    }
    
    /**
     * A fresh GlTexture on each start, so results are never shared between runs.
     */
    @Override
    public void start() {
        this.result = new GlTexture();
        super.start();
    }
    
    @Override
    public final void work() {
        this.succeeded = this.fileQuery.load(this.result, PassThroughText.identity(this.path));
    }
}
