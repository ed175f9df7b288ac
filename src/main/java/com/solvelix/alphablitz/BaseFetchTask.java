package com.solvelix.alphablitz;

class BaseFetchTask extends PassThroughText
{
    AudioDataLoader query;
    String path;
    AudioData response;
    boolean succeeded;
    
    BaseFetchTask()
    {
        this.query = null;
        this.path = "";
        this.response = null;
        this.succeeded = false;
    }
    
    public final BaseFetchTask start3() {
        super.self();
        return this;
    }
    
    @Override
    public void start() {
        this.response = new AudioData();
        super.start();
    }
    
    @Override
    public final void work() {
        this.succeeded = this.query.load(this.response, PassThroughText.identity(this.path));
    }
}
