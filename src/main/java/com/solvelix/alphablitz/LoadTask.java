package com.solvelix.alphablitz;

class LoadTask extends PassThroughText
{
    ImageDataLoader fileQuery;
    String path;
    ImageData result;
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
     * A fresh ImageData on each start, so results are never shared between runs.
     */
    @Override
    public void start() {
        this.result = new ImageData();
        super.start();
    }
    
    /**
     * succeeded holds the loader's result; TextureTask reads result only when it is true.
     */
    @Override
    public final void work() {
        this.succeeded = this.fileQuery.load(this.result, PassThroughText.identity(this.path));
    }
}
